/*
 * Fills the shared module factory with device and environment collectors in one fixed sequence on
 * whatever thread runs this task. Many collectors are wrapped in result holders stored in named
 * fields, and the rest are handed over through add(). Which collectors are built depends on flags
 * in the request params held by the SystemServices object, which also supplies the context and
 * system managers each collector gets. Two native HelperJNI calls are interleaved with the
 * collectors, each passed the context, the request flags and the tag and extra given to the
 * constructor. Waiters on the latch are released in two steps, and any Throwable ends the sequence
 * and is stored in ReportCache.
 */
package com.telriren;

import android.content.Context;
import android.os.SystemClock;

import com.telriren.android.shell.common.HelperJNI;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Runs the collectors one after another and marks each step before it runs.
 * The latch is counted down twice: once after the first group of collectors
 * and once more when all of them are done.
 */
public final class InitTask implements Runnable {
   /**
    * Source of the context, request params, module factory and system managers; every step reads
    * from it and writes its results back into its module factory.
    */
   public final SystemServices systemServices;
   /**
    * Passed, together with extra, as a two-element array to both native calls in run(); not read
    * anywhere else.
    */
   public final String tag;
   public final String extra;
   /**
    * run() counts it down twice, so a latch created with a count of 1 is released after the first
    * group of steps, and one created with 2 only after the last group.
    */
   public final CountDownLatch latch;

   /**
    * Only stores the arguments; no collection happens until run() is called, for example by an
    * executor.
    */
   public InitTask(SystemServices systemServices, String tag, String extra, CountDownLatch latch) {
      this.systemServices = systemServices;
      this.tag = tag;
      this.extra = extra;
      this.latch = latch;
   }

   @Override
   public final void run() {
      try {
         // Stage numbers go up by 10 from 160 to 700, one per step, and each is set before its
         // step runs; 9998 and 9999 are set just after the two countDown calls instead.
         StringDecoder2.setStage(160);
         // Optional steps read one boolean each from the request params; a false flag leaves the
         // matching factory field unassigned or skips the add(), and the stage numbering still
         // advances.
         if(this.systemServices.requestParams.enabled) {
            this.systemServices.moduleFactory.contextProvider3Result = ResultRegistry.holderOf(new ContextProvider3(this.systemServices.context));
         }

         StringDecoder2.setStage(170);
         if(this.systemServices.requestParams.secure) {
            this.systemServices.moduleFactory.contextProvider2Result = ResultRegistry.holderOf(new ContextProvider2(this.systemServices.context));
         }

         StringDecoder2.setStage(180);
         // This step and the next run whatever the request params hold.
         this.systemServices.moduleFactory.contextProviderResult = ResultRegistry.holderOf(new ContextProvider(this.systemServices.context));
         StringDecoder2.setStage(190);
         this.systemServices.moduleFactory.contextSupplier4Result = ResultRegistry.holderOf(new ContextSupplier4(this.systemServices.context));
         StringDecoder2.setStage(200);
         if(this.systemServices.requestParams.telephonyEnabled) {
            // Unlike the holder steps, add() hands the collector straight to the factory instead
            // of storing it in a named field.
            this.systemServices.moduleFactory.add(new WifiInfoProvider(this.systemServices.context, this.systemServices.wifiManager));
         }

         StringDecoder2.setStage(210);
         if(this.systemServices.requestParams.wifiEnabled) {
            this.systemServices.moduleFactory.add(new MapValueProvider2(this.systemServices.context));
         }

         StringDecoder2.setStage(220);
         // This collector is given the request params themselves rather than the context.
         this.systemServices.moduleFactory.instanceProviderResult = ResultRegistry.holderOf(new InstanceProvider(this.systemServices.requestParams));
         StringDecoder2.setStage(230);
         this.systemServices.moduleFactory.step230Result = ResultRegistry.holderOf(new SystemInfoSupplier(this.systemServices.context));
         StringDecoder2.setStage(240);
         this.systemServices.moduleFactory.add(new ProxyAddressSupplier(this.systemServices.context));
         StringDecoder2.setStage(250);
         this.systemServices.moduleFactory.contextProviderFactoryResult = ResultRegistry.holderOf(new ContextProviderFactory(this.systemServices.context));
         StringDecoder2.setStage(260);
         // First native call, with code 54, receives the context, the request flags and the tag
         // and extra; if it throws, no later step runs and the catch block records the error.
         HelperJNI.invoke(54, new Object[]{this.systemServices.context, SystemServices.getRequestParams(this.systemServices).flags, new Object[]{this.tag, this.extra}});
         StringDecoder2.setStage(270);
         // This collector and the one at stage 330 are built without the context.
         SystemServices.getModuleFactory(this.systemServices).step270Result = ResultRegistry.holderOf(new ReflectionCheckSupplier());
         StringDecoder2.setStage(280);
         SystemServices.getModuleFactory(this.systemServices).contextSupplier2Result = ResultRegistry.holderOf(new ContextSupplier2(SystemServices.getContext(this.systemServices)));
         StringDecoder2.setStage(290);
         SystemServices.getModuleFactory(this.systemServices).step290Result = ResultRegistry.holderOf(new DeviceIdSupplier(SystemServices.getContext(this.systemServices)));
         StringDecoder2.setStage(300);
         SystemServices.getModuleFactory(this.systemServices).step300Result = ResultRegistry.holderOf(new FlagSupplier(SystemServices.getContext(this.systemServices)));
         StringDecoder2.setStage(310);
         SystemServices.getModuleFactory(this.systemServices).contextSupplierResult = ResultRegistry.holderOf(new ContextSupplier(SystemServices.getContext(this.systemServices)));
         StringDecoder2.setStage(320);
         SystemServices.getModuleFactory(this.systemServices).step320Result = ResultRegistry.holderOf(new ContextFlagSupplier(SystemServices.getContext(this.systemServices)));
         StringDecoder2.setStage(330);
         SystemServices.getModuleFactory(this.systemServices).contextSupplier3Result = ResultRegistry.holderOf(new ObjectArrayProvider());
         StringDecoder2.setStage(340);
         // one collector fills two holders, keyed 0 and 1
         HashMap primaryStores = ResultRegistry.holdersOf(new ParamsSupplier(SystemServices.getContext(this.systemServices)), 2);
         // Both holders come from the one ParamsSupplier, so the primary and secondary stores are
         // filled together or not at all.
         SystemServices.getModuleFactory(this.systemServices).primaryStore = (ResultHolder)primaryStores.get(0);
         SystemServices.getModuleFactory(this.systemServices).secondaryStore = (ResultHolder)primaryStores.get(1);
         StringDecoder2.setStage(350);
         SystemServices.getModuleFactory(this.systemServices).mapValueProviderResult = ResultRegistry.holderOf(new JsonPayloadProvider());
         StringDecoder2.setStage(360);
         SystemServices.getModuleFactory(this.systemServices).step360Result = ResultRegistry.holderOf(new PackageNameSupplier(SystemServices.getContext(this.systemServices)));
         StringDecoder2.setStage(370);
         SystemServices.getModuleFactory(this.systemServices).networkStateResult = ResultRegistry.holderOf(new NetworkStateProvider(SystemServices.getContext(this.systemServices), this.systemServices.wifiManager, this.systemServices.connectivityManager, this.systemServices.telephonyManager));
         StringDecoder2.setStage(380);
         SystemServices.getModuleFactory(this.systemServices).step380Result = ResultRegistry.holderOf(new ProviderSupplier(SystemServices.getContext(this.systemServices)));
         StringDecoder2.setStage(390);
         // Like the params collector at stage 340, one collector yields holders keyed 0 and 1, but
         // this one is also given the request params.
         HashMap configStores = ResultRegistry.holdersOf(new RiskConfigProvider(SystemServices.getContext(this.systemServices), SystemServices.getRequestParams(this.systemServices)), 2);
         SystemServices.getModuleFactory(this.systemServices).contextConfigPrimary = (ResultHolder)configStores.get(0);
         SystemServices.getModuleFactory(this.systemServices).contextConfigSecondary = (ResultHolder)configStores.get(1);
         StringDecoder2.setStage(400);
         // Exactly one of these runs. A debug config adds DebuggableSupplier, and any other config
         // calls create() on the registry instead.
         if(SystemServices.getRequestParams(this.systemServices).debugMode) {
            SystemServices.getModuleFactory(this.systemServices).add(new DebuggableSupplier(SystemServices.getContext(this.systemServices)));
         } else {
            SystemServices.getModuleFactory(this.systemServices).create();
         }

         StringDecoder2.setStage(410);
         // The ready flag gates two steps, this one and the process info collector at stage 630.
         if(SystemServices.getRequestParams(this.systemServices).ready) {
            SystemServices.getModuleFactory(this.systemServices).add(ApplicationFlagsCheck.create(SystemServices.getContext(this.systemServices)));
         }

         StringDecoder2.setStage(420);
         SystemServices.getModuleFactory(this.systemServices).add(ContextHolder.of(SystemServices.getContext(this.systemServices)));
         StringDecoder2.setStage(430);
         SystemServices.getModuleFactory(this.systemServices).add(SystemInfoProvider.create());
         StringDecoder2.setStage(440);
         SystemServices.getModuleFactory(this.systemServices).add(KeyboardProvider.create(SystemServices.getContext(this.systemServices)));
         StringDecoder2.setStage(450);
         SystemServices.getModuleFactory(this.systemServices).add(DeviceInfoSupplier2.create());
         StringDecoder2.setStage(460);
         SystemServices.getModuleFactory(this.systemServices).add(FallbackStringSupplier.create());
         StringDecoder2.setStage(470);
         SystemServices.getModuleFactory(this.systemServices).add(AudioModeProvider.create(SystemServices.getContext(this.systemServices)));
         StringDecoder2.setStage(480);
         SystemServices.getModuleFactory(this.systemServices).add(ConnectivitySupplier.create(SystemServices.getContext(this.systemServices), this.systemServices.connectivityManager));
         StringDecoder2.setStage(490);
         SystemServices.getModuleFactory(this.systemServices).add(EnvironmentRiskProbe.create(SystemServices.getContext(this.systemServices)));
         StringDecoder2.setStage(500);
         // Location gating goes through isLocationEnabled() rather than a field, so the rule it
         // applies lives in the request params class.
         if(SystemServices.getRequestParams(this.systemServices).isLocationEnabled()) {
            SystemServices.getModuleFactory(this.systemServices).add(new WifiInfoSupplier(SystemServices.getContext(this.systemServices), this.systemServices.wifiManager));
         }

         StringDecoder2.setStage(510);
         SystemServices.getModuleFactory(this.systemServices).add(IdentifierSupplier.create());
         StringDecoder2.setStage(520);
         SystemServices.getModuleFactory(this.systemServices).add(ProfileReader.create());
         StringDecoder2.setStage(530);
         SystemServices.getModuleFactory(this.systemServices).add(IntSettingSupplier.create(SystemServices.getContext(this.systemServices)));
         StringDecoder2.setStage(540);
         SystemServices.getModuleFactory(this.systemServices).add(StringServiceProvider.create());
         StringDecoder2.setStage(550);
         // First release point: every step through stage 540 has run by now. Under the Java memory
         // model, writes made before countDown are visible to a thread once its await() returns,
         // so such waiters see the factory fields set above.
         this.latch.countDown();
         StringDecoder2.setStage(9998);
         // The enabled flag checked at stage 160 is read again here, so one flag gates both the
         // first holder and this later collector.
         if(SystemServices.getRequestParams(this.systemServices).enabled) {
            SystemServices.getModuleFactory(this.systemServices).add(ManagerFactory.create(SystemServices.getContext(this.systemServices)));
         }

         StringDecoder2.setStage(560);
         SystemServices.getModuleFactory(this.systemServices).add(ReflectiveContextSupplier.create(SystemServices.getContext(this.systemServices)));
         StringDecoder2.setStage(570);
         SystemServices.getModuleFactory(this.systemServices).add(new ContextServiceProvider(SystemServices.getContext(this.systemServices)));
         StringDecoder2.setStage(580);
         SystemServices.getModuleFactory(this.systemServices).add(new ServiceContextProvider(SystemServices.getContext(this.systemServices)));
         StringDecoder2.setStage(590);
         SystemServices.getModuleFactory(this.systemServices).add(new DeviceInfoSupplier());
         StringDecoder2.setStage(600);
         SystemServices.getModuleFactory(this.systemServices).add(new PackageInfoLoader(SystemServices.getContext(this.systemServices)));
         StringDecoder2.setStage(610);
         SystemServices.getModuleFactory(this.systemServices).add(new PackageInfoProvider(SystemServices.getContext(this.systemServices)));
         StringDecoder2.setStage(620);
         SystemServices.getModuleFactory(this.systemServices).add(new ProfileProvider());
         StringDecoder2.setStage(630);
         if(SystemServices.getRequestParams(this.systemServices).ready) {
            SystemServices.getModuleFactory(this.systemServices).add(ProcessInfoSupplier.create(SystemServices.getContext(this.systemServices), this.systemServices.activityManager));
         }

         StringDecoder2.setStage(640);
         SystemServices.getModuleFactory(this.systemServices).add(new BluetoothAdapterProvider());
         StringDecoder2.setStage(650);
         // traceEnabled gates five collectors at once; they are added in this order, or none of
         // them are.
         if(SystemServices.getRequestParams(this.systemServices).traceEnabled) {
            SystemServices.getModuleFactory(this.systemServices).add(PropertyStringSupplier.create());
            SystemServices.getModuleFactory(this.systemServices).add(new TelephonyPhoneCount(this.systemServices.telephonyManager));
            SystemServices.getModuleFactory(this.systemServices).add(new NetworkInfoProvider(this.systemServices.connectivityManager));
            // elapsedRealtime gives milliseconds since boot, counting deep sleep, and is taken
            // when this step runs, so the value marks when collection got this far rather than
            // when the collector is later read.
            SystemServices.getModuleFactory(this.systemServices).add(new ElapsedTimeProvider(SystemClock.elapsedRealtime()));
            SystemServices.getModuleFactory(this.systemServices).add(new TelephonyInfoSupplier(SystemServices.getContext(this.systemServices), this.systemServices.telephonyManager));
         }

         StringDecoder2.setStage(660);
         SystemServices.getModuleFactory(this.systemServices).add(new ConfigValueSupplier(SystemServices.getContext(this.systemServices), SystemServices.getRequestParams(this.systemServices)));
         StringDecoder2.setStage(670);
         // Second native call, with code 37, gets the same argument layout as the one at stage
         // 260, with the flags boxed explicitly.
         HelperJNI.invoke(37, new Object[]{SystemServices.getContext(this.systemServices), Integer.valueOf(SystemServices.getRequestParams(this.systemServices).flags), new Object[]{this.tag, this.extra}});
         StringDecoder2.setStage(680);
         if(SystemServices.getRequestParams(this.systemServices).isActive()) {
            // Uses the RiskTaskScheduler singleton instead of the context.
            SystemServices.getModuleFactory(this.systemServices).add(AddressProvider.create(RiskTaskScheduler.getInstance()));
         }

         StringDecoder2.setStage(690);
         SystemServices.getModuleFactory(this.systemServices).add(new ActivityManagerSupplier(SystemServices.getContext(this.systemServices), this.systemServices.activityManager));
         StringDecoder2.setStage(700);
         // Second release point, reached only if every step above completed without throwing.
         this.latch.countDown();
         StringDecoder2.setStage(9999);
      } catch (Throwable e) {
         // The error is converted by ReportCache.toJson and kept under SecurityStatus.TAG.
         ReportCache.put(SecurityStatus.TAG, ReportCache.toJson(e));
      }

   }
}
