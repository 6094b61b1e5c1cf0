/* Stand-in for the statistics SDK's event agent (an analytics service, not rebuilt): keeps each event as "id:label". */
package stat.event.util;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventAgent {
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static void onEvent(Context context, String eventId, String label) {
        events.add(eventId + ":" + label);
    }
}
