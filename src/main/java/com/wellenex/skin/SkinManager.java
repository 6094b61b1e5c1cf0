/*
 * Holds one Application and one SkinConfig in static fields set by init, and the other classes
 * here read them: the skin name for push token refresh and the listener for activity forwarding.
 * init stores both, records a first-use time in TimePrefs if none exists, runs SkinInitializer
 * when caching is enabled and then calls AdOptManager. Getters other than getApplication tolerate
 * a missing config by returning "", null or false. getApplication throws until init has run.
 */
package com.wellenex.skin;

import android.app.Application;

import com.wellenex.skin.opt.AdOptManager;
import com.wellenex.skin.listener.ActivityListener;
import com.wellenex.skin.shield.TimePrefs;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * UI 资源管理类
 */
public final class SkinManager {

    /**
     * Set only by init. A later init call replaces both values.
     */
    private static SkinConfig config;
    private static Application application;
    public static final SkinManager INSTANCE = new SkinManager();
    private SkinManager() {
    }

    /**
     * Before init this throws the Exception unchecked through rethrow, so callers need no throws
     * clause.
     */
    public Application getApplication()  {
        try {
            if (application == null) {
                throw new Exception("should init application");
            }
            return application;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * 返回皮肤管理器配置
     */
    public SkinConfig getConfig() {
        return config;
    }

    /**
     * 获取当前皮肤名称
     *
     * @return 皮肤名
     */
    public String getSkinName() {
        // Empty when init has not run or no name was set.
        String skinName = "";
        if (config != null && config.getSkinName() != null) {
            skinName = config.getSkinName();
        }
        return skinName;
    }

    /**
     * 获取配置中的活动监听
     */
    public ActivityListener getSkinProvider() {
        return config == null ? null : config.getListener();
    }

    /**
     * 返回配置中的预加载标志，未配置时为 false
     */
    public boolean isDebugEnabled() {
        return config != null && config.isPreload();
    }

    /**
     * 初始化 UI 资源管理框架
     *
     * @param application 应用上下文
     * @param config 框架配置信息
     */
    public void init(Application application, SkinConfig config) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(config, "config");
        SkinManager.config = config;
        SkinManager.application = application;


        // Only a stored value of 0 or less is replaced, so the first recorded time survives later
        // init calls.
        if (TimePrefs.INSTANCE.getNewUserTodayTime() <= 0) {
            TimePrefs.INSTANCE.setNewUserTodayTime(System.currentTimeMillis());
        }

        // 判断是否需要初始化
        if (config.isCacheEnabled()) {
            SkinInitializer.INSTANCE.init(application);
        }
        AdOptManager manager = AdOptManager.instance;
        manager.scheduleRetentionCheck();
        manager.stopRetentionTask();
    }

    /**
     * 返回配置中的上报标志，未配置时为 false
     */
    public boolean isDarkModeEnabled() {
        return config != null && config.isReporting();
    }

    // 以非受检方式抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked exception passes
        // through undeclared. The method never returns, and its return type lets callers write
        // "throw rethrow(e)".
        throw (T) thrown;
    }

    /**
     * 皮肤管理器配置类
     */
    public static final class SkinConfig {

        private String skinName;

        private ActivityListener listener;

        private boolean preload;

        /**
         * Initialized to true. No setter changes it.
         */
        private boolean cacheEnabled = true;

        private boolean reporting;

        private Function0<String> firstProvider;

        private Function0<String> secondProvider;

        /**
         * Null until setWhitelist is called.
         */
        private List<String> whitelist;


        public List<String> getWhitelist() {
            return this.whitelist;
        }

        /**
         * 设置皮肤名称
         *
         * @param skinName 皮肤名称
         */
        public void setSkinName(String skinName) {
            this.skinName = skinName;
        }

        /**
         * 设置皮肤提供者
         *
         * @param listener 皮肤提供者
         */
        public void setListener(ActivityListener listener) {
            this.listener = listener;
        }

        /**
         * 设置预加载标志
         *
         * @param preload 预加载标志
         */
        public void setPreload(boolean preload) {
            this.preload = preload;
        }

        // 以下配置项为空实现，不会保存传入的值

        public void setCacheFlag(boolean cacheFlag) {
        }

        public void setTag(String name) {
        }

        public void setSkinDir(String name) {
        }

        public void setDebugTag(String name) {
        }

        public void setMode(int mode) {
        }


        public void setUserAgent(String userAgent) {
        }

        public void setThemeName(String themeName) {
        }

        public void setAssetPath(String assetPath) {
        }

        public void setResourcePrefix(String prefix) {
        }

        public ActivityListener getListener() {
            return this.listener;
        }

        public String getSkinName() {
            return this.skinName;
        }

        public boolean isCacheEnabled() {
            return this.cacheEnabled;
        }

        public Function0<String> getFirstProvider() {
            return this.firstProvider;
        }

        public Function0<String> getSecondProvider() {
            return this.secondProvider;
        }

        public boolean isPreload() {
            return this.preload;
        }

        public boolean isReporting() {
            return this.reporting;
        }

        public void setFirstProvider(Function0<String> provider) {
            this.firstProvider = provider;
        }

        public void setSecondProvider(Function0<String> provider) {
            this.secondProvider = provider;
        }

        public void setWhitelist(List<String> list) {
            this.whitelist = list;
        }

        public void setReporting(boolean reporting) {
            this.reporting = reporting;
        }

    }
}
