/*
 * Robolectric tests for the pull-to-refresh header and the coin number view. The choreographer is
 * paused before each test, so animation frames advance only with the main looper clock, which idle
 * moves in 10 ms steps. The first test drives a PtrFrameLayout by touch and checks the header
 * arrow's rotation and fade. The other two check the coin burst in the activity overlay, its
 * once-per-window guard, and the fallbacks for a blank number and a non-activity context.
 */
package com.tormeren.gameshell.widget

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tormeren.gameshell.widget.refresh.PtrDefaultHeader
import com.tormeren.gameshell.widget.reward.RedPkgNumberSecView
import com.vivi.qsxms.R
import com.vivi.qsxms.StandInTest
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.indicator.PtrIndicator
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

class WidgetsTest : StandInTest() {

    /**
     * A fake owner that is always RESUMED and ignores observers, so the coin view can be built
     * without a real page lifecycle.
     */
    object Owner : LifecycleOwner {
        override val lifecycle = object : Lifecycle() {
            override fun addObserver(observer: LifecycleObserver) {}
            override fun removeObserver(observer: LifecycleObserver) {}
            override val currentState get() = State.RESUMED
        }
    }

    /** A PtrFrameLayout with its content registered, as inflating it from a layout does. */
    class Ptr(c: Context) : PtrFrameLayout(c) {
        init { addView(TextView(c)); onFinishInflate() }
    }

    private val looper = shadowOf(Looper.getMainLooper())
    // Frames follow the looper clock only with the choreographer paused, and then one frame per idleFor.
    private fun idle(ms: Int) = repeat(ms / 10) { looper.idleFor(Duration.ofMillis(10)) }
    private fun root(): FrameLayout {
        // setup brings the activity to resumed, so views added to the root get attached and laid
        // out once the looper idles.
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        return FrameLayout(a).also { a.setContentView(it) }
    }
    /**
     * Every event uses x 50 and down time 0, so only y changes the pull distance.
     */
    private fun touch(v: PtrFrameLayout, action: Int, y: Float) =
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50f, y, 0))

    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    @Test
    fun headerTurnsWithThePullSpinsWhileRefreshingAndResetsAfterTheFade() {
        val root = root()
        val ptr = Ptr(root.context)
        val header = PtrDefaultHeader(root.context)
        ptr.setHeaderView(header)
        ptr.addPtrUIHandler(header)
        // The finger stays down: a release starts ptr's ScrollChecker, which reposts itself at the same
        // instant and never ends on a paused looper. The loading minimum counts wall-clock time.
        ptr.isPullToRefresh = true
        ptr.setLoadingMinTime(0)
        val indicator = PtrIndicator().also { ptr.setPtrIndicator(it) }
        root.addView(ptr)
        // Lets layout run so the arrow has a size before it is checked.
        idle(100)
        val arrow = header.findViewById<ImageView>(R.id.xlistview_header_arrow)!!
        assertTrue(arrow.isShown && arrow.width > 0 && arrow.drawable.intrinsicHeight > 0)

        touch(ptr, MotionEvent.ACTION_DOWN, 10f)
        touch(ptr, MotionEvent.ACTION_MOVE, 60f)
        // The first move must land between 1 and offsetToRefresh, where the rotation still follows
        // the pull.
        assertTrue(indicator.currentPosY in 1 until ptr.offsetToRefresh)
        // Rotation is the pulled share of a full turn: posY 30 against an offset of 120 gives 90
        // degrees.
        assertEquals(indicator.currentPosY * 360f / ptr.offsetToRefresh, arrow.rotation, 0.01f)

        // Moving past the offset with pull-to-refresh on starts refreshing while the finger is
        // still down.
        touch(ptr, MotionEvent.ACTION_MOVE, 160f)
        assertTrue(ptr.isRefreshing)
        idle(900) // across the end of the first turn (Robolectric ends an infinite spin after 2 s)
        val r = arrow.rotation
        idle(250)
        // In 250 ms the arrow turns about a quarter of 359 degrees, so one turn takes about 1 s.
        // The modulo handles the wrap past a full turn: from 340 to 70 gives 89.
        assertEquals(359 / 4f, (arrow.rotation - r + 359) % 359, 6f)

        ptr.refreshComplete()
        idle(300)
        // Partway through the fade after refreshComplete, alpha is near half.
        assertEquals(0.5f, arrow.alpha, 0.1f)
        idle(400)
        // Once the fade ends, alpha and rotation are back at rest, and the final idle checks that
        // nothing starts them again.
        assertEquals(1f, arrow.alpha)
        assertEquals(0f, arrow.rotation)
        idle(400)
        assertEquals(0f, arrow.rotation)
    }

    @Test
    fun coinViewShowsTheNumberAndBurstsNineCoinsOncePerWindow() {
        val root = root()
        val coins = RedPkgNumberSecView(root.context, root, Owner)
        // The margins move the view away from 0,0, so the icon's window position differs from the
        // point where the burst starts.
        root.addView(coins, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { setMargins(100, 200, 0, 0) })
        idle(100)
        coins.setNumber("5")
        assertEquals("+5", coins.findViewById<TextView>(R.id.number)!!.text.toString())
        val icon = coins.findViewById<ImageView>(R.id.coin)!!
        assertTrue(icon.isShown && icon.width > 0 && icon.drawable.intrinsicWidth > 0)
        // The icon's window position is where landing coins end, as checked below.
        val at = IntArray(2).also { icon.getLocationInWindow(it) }

        // A burst creates an overlay inside root with nine coin ImageViews, all starting at the
        // given pair, here 300 and 600.
        RedPkgNumberSecView.onPairUpdate(coins, Pair(300, 600))
        val overlay = RedPkgNumberSecView.getOverlayLayout(coins)!!
        assertSame(root, overlay.parent)
        val flying = (0 until 9).map { overlay.getChildAt(it) as ImageView }
        assertEquals(9, overlay.childCount)
        assertEquals(300f to 600f, flying[0].x to flying[0].y)
        idle(500)
        // A second pair 500 ms into the burst is ignored, so the overlay still holds nine coins.
        RedPkgNumberSecView.onPairUpdate(coins, Pair(300, 600))
        assertEquals(9, overlay.childCount)
        idle(550) // the coins of 1000..700 ms have landed on the icon and left
        // Five coins remain, so the last four created have landed. drop(5) checks that those four
        // ended at the icon's position and were detached.
        assertEquals(5, overlay.childCount)
        flying.drop(5).forEach {
            assertNull(it.parent)
            assertEquals(at[0].toFloat(), it.x)
            assertEquals(at[1].toFloat(), it.y)
        }
        idle(500)
        // By 1550 ms after the burst every coin has left the overlay.
        assertEquals(0, overlay.childCount)
        val rootChildren = root.childCount
        // A burst after the window reuses the same overlay instead of adding another child to
        // root.
        RedPkgNumberSecView.onPairUpdate(coins, Pair(300, 600))
        assertEquals(9, overlay.childCount)
        assertEquals(rootChildren, root.childCount)
    }

    @Test
    fun blankNumberKeepsTheTextAndANonActivityContextGetsNoOverlay() {
        val app = RuntimeEnvironment.getApplication()
        val root = FrameLayout(app)
        // An application context is not an activity, so the view has no window in which to place
        // an overlay.
        val coins = RedPkgNumberSecView(app, root, Owner)
        val number = coins.findViewById<TextView>(R.id.number)!!
        coins.setNumber("5")
        // Neither a blank number nor a null one replaces the earlier text.
        coins.setNumber(" ")
        coins.setNumber(null)
        assertEquals("+5", number.text.toString())

        // animating is private, so reflection reads the flag that allows one burst per window.
        val animating = RedPkgNumberSecView::class.java.getDeclaredField("animating").apply { isAccessible = true }
        // Even with no overlay, the call marks the view as animating and adds nothing to root.
        RedPkgNumberSecView.onPairUpdate(coins, Pair(300, 600))
        assertNull(RedPkgNumberSecView.getOverlayLayout(coins))
        assertEquals(0, root.childCount)
        assertTrue(animating.getBoolean(coins))
        // The flag clears after the burst window, within 1.5 s here, even though no coin ever
        // flew.
        idle(1500)
        assertFalse(animating.getBoolean(coins))
    }
}
