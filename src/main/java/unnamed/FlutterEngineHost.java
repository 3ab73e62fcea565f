/*
 * Builds and wires up one Flutter engine instance around a FlutterJNI. The constructor registers
 * the host in a static id map and creates a message bus that receives the engine's platform
 * messages. It opens the platform channels on that bus and hands the views controllers,
 * localization and settings objects to the JNI. Then it attaches to native code and creates the
 * renderer and plugin registry. Plugin registration comes last, after the attach, and only when
 * automaticallyRegisterPlugins is true.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.renderer.FlutterRenderer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

public final class FlutterEngineHost {
    /**
     * Maps each host's enginePtr to the host; every constructed instance is added here.
     */
    public static final HashMap engines = new HashMap<>();
    public static long nextEngineId = 1L;

    public final HashSet lifecycleListeners = new HashSet<>();
    public final EngineLifecycleHook engineLifecycleListener = new EngineLifecycleHook(this);
    /**
     * Field initializers run before the constructor body, so the id is taken from the counter,
     * which starts at 1, before it is used as the map key.
     */
    public final long enginePtr = FlutterEngineHost.nextEngineId++;
    public final FlutterJNI flutterJNI;
    public final MessageBus messagingBus;
    public final NativeChannel platformChannelHandler;
    public final BusChannel platformChannel;
    public final ViewsController platformViewsController;
    public final ViewsController2 platformViewsController2;
    public final ToggleChannel lifecycleChannel;
    public final ToggleChannel navigationChannel;
    public final EngineSettingsChannel settingsChannel;
    public final ServiceClient request;
    public final IndexedChannel systemChannel;
    public final InputBridge inputChannel;
    public final IndexedChannel resourcesChannel;
    public final ConnectionRegistry pluginServices;
    public final ValueHolder diagnosticsChannel;
    public final ValueHolder engineViewBridge;
    public final ValueHolder touchHandler;
    public final LocaleSupport localizationPlugin;
    public final IndexedChannel systemChannelBridge;
    public final FlutterRenderer renderer;
    public final RestoreChannel restorationChannel;

    public FlutterEngineHost(Context activityContext, FlutterJNI jni, ViewsController platformViewsController, boolean automaticallyRegisterPlugins, boolean waitForRestorationData) {
        engines.put(enginePtr, this);
        AssetManager assetManager;
        try {
            // Prefers the assets of a package context for this app's own package; if that package
            // cannot be resolved, the activity's own assets are used.
            assetManager = activityContext.createPackageContext(activityContext.getPackageName(), 0).getAssets();
        } catch (PackageManager.NameNotFoundException e) {
            assetManager = activityContext.getAssets();
        }
        ValueHolder engineConstant = ValueHolder.getInstance();
        // A caller may pass in an existing FlutterJNI; a new one is created only when none is
        // given.
        if (jni == null) {
            jni = new FlutterJNI();
        }
        flutterJNI = jni;
        messagingBus = new MessageBus(flutterJNI, assetManager, enginePtr);
        // Engine platform messages are delivered to the bus's handler; every channel below is
        // built on this same bus.
        flutterJNI.setPlatformMessageHandler(messagingBus.messageHandler);
        ValueHolder.getInstance();
        platformChannelHandler = new NativeChannel(this.messagingBus, flutterJNI);
        new Decorator(this.messagingBus);
        platformChannel = new BusChannel(this.messagingBus);
        ValueHolder localizationChannel = new ValueHolder(this.messagingBus, 7);
        systemChannel = new IndexedChannel(this.messagingBus, 10);
        lifecycleChannel = new ToggleChannel(this.messagingBus, 1);
        navigationChannel = new ToggleChannel(this.messagingBus, 0);
        diagnosticsChannel = new ValueHolder(this.messagingBus, 12);
        ValueHolder packageManagerChannel = new ValueHolder(this.messagingBus, activityContext.getPackageManager());
        restorationChannel = new RestoreChannel(this.messagingBus, waitForRestorationData);
        systemChannelBridge = new IndexedChannel(this.messagingBus, 26);
        resourcesChannel = new IndexedChannel(this.messagingBus, 28);
        settingsChannel = new EngineSettingsChannel(this.messagingBus);
        request = new ServiceClient(this.messagingBus);
        inputChannel = new InputBridge(this.messagingBus);
        engineViewBridge = new ValueHolder(this.messagingBus, 17);
        localizationPlugin = new LocaleSupport(activityContext, localizationChannel);
        NativeLoader nativeLoader = (NativeLoader) engineConstant.first;
        // Native loading is set up only when the JNI is not yet attached, so an already attached
        // JNI passed in skips it.
        if (!flutterJNI.isAttached()) {
            nativeLoader.initialize(activityContext.getApplicationContext());
            nativeLoader.completeInitialization(activityContext, null);
        }
        ViewsController2 platformViewsController2 = new ViewsController2();
        // The second controller shares the first one's viewRegistry, and both use the same JNI.
        platformViewsController2.viewRegistry = platformViewsController.viewRegistry;
        platformViewsController2.jni = flutterJNI;
        platformViewsController.jni = flutterJNI;
        // All listeners and controllers are installed on the JNI before the attach below.
        flutterJNI.addEngineLifecycleListener(engineLifecycleListener);
        flutterJNI.setPlatformViewsController(platformViewsController);
        flutterJNI.setPlatformViewsController2(platformViewsController2);
        flutterJNI.setLocalizationPlugin(localizationPlugin);
        flutterJNI.setDeferredComponentManager(null);
        flutterJNI.setSettingsChannel(settingsChannel);
        if (!flutterJNI.isAttached()) {
            flutterJNI.attachToNative();
            // Checked again after attachToNative; if attaching failed, construction stops with a
            // RuntimeException instead of returning a detached host.
            if (!flutterJNI.isAttached()) {
                throw new RuntimeException("FlutterEngine failed to attach to its native Object reference.");
            }
        }
        renderer = new FlutterRenderer(flutterJNI);
        this.platformViewsController = platformViewsController;
        this.platformViewsController2 = platformViewsController2;
        ValueHolder touchHandler = new ValueHolder(13, false);
        touchHandler.first = platformViewsController;
        touchHandler.second = this.platformViewsController2;
        this.touchHandler = touchHandler;

        this.pluginServices = new ConnectionRegistry(activityContext.getApplicationContext(), this, nativeLoader);
        // Pushes the activity's current configuration into locale support once, at construction.
        localizationPlugin.applyConfiguration(activityContext.getResources().getConfiguration());

        if (automaticallyRegisterPlugins) {
            // Plugin registration needs the loader's settings; if they are null, a
            // NullPointerException is thrown before any plugin is registered.
            Objects.requireNonNull(nativeLoader.settings);
            EngineSetup.registerPlugins(this);
        }
        EngineSetup.attach(activityContext, this);
        // Added after the attach, so this channel plugin comes after any plugins from
        // registerPlugins.
        pluginServices.add(new ChannelPlugin(packageManagerChannel));
    }
}
