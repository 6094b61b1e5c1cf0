/*
 * Wires runtime hooks for SkinManager.init. init calls setupSkin, which registers an
 * ActivityLifecycle with ForegroundMonitor, registers the screen receiver with the Application and
 * calls AdShield.reportProfile once at startup.
 */
package com.wellenex.skin;

import android.app.Application;

import com.wellenex.skin.shield.AdShield;
import com.wellenex.skin.shield.ForegroundMonitor;

import kotlin.jvm.internal.Intrinsics;

public final class SkinInitializer {

    public static final SkinInitializer INSTANCE = new SkinInitializer();

    private SkinInitializer() {
    }

    /**
     * 设置皮肤管理组件
     * 注册生命周期回调和屏幕状态监听
     * @param application 应用上下文
     */
    private void setupSkin(Application application) {

        // 注册页面监听
        registerLifecycleCallbacks(application);

        // 监听屏幕状态
        ScreenStateHelper.INSTANCE.registerScreenReceiver(application);

        // 判断上报
        AdShield.INSTANCE.reportProfile();
    }

    /**
     * 注册生命周期
     */
    private void registerLifecycleCallbacks(Application application) {
        // Each call creates a new ActivityLifecycle instance.
        ForegroundMonitor.instance.register(application, new ActivityLifecycle());
    }

    public void init(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        // Only SkinManager.init calls this in the code here, after config and application have
        // been stored.
        setupSkin(application);
    }
}
