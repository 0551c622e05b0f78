package com.telriren;

import android.content.Context;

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
    * The constructor stores all four values as given and checks none of them. A null
    * systemServices fails at the first step, inside the catch, so the latch is never counted down.
    */
   public final SystemServices systemServices;
   public final String tag;
   public final String extra;
   public final CountDownLatch latch;

   public InitTask(SystemServices systemServices, String tag, String extra, CountDownLatch latch) {
      this.systemServices = systemServices;
      this.tag = tag;
      this.extra = extra;
      this.latch = latch;
   }

   /**
    * Any Throwable stops every later step, including any count-down not yet reached. A thread
    * waiting on the latch then sees fewer than two count-downs. The step marked last shows where
    * the run stopped.
    */
   @Override
   public final void run() {
      try {
         // Each mark comes before its step, so a throw inside the step leaves that step's number
         // as the last mark. Conditional steps are marked even when their collector is skipped.
         SafeRunner.markStep(160);
         if(this.systemServices.config.enabled) {
            this.systemServices.registry.contextProvider3Result = ResultRegistry.holderOf(new ContextProvider3(this.systemServices.context));
         }

         SafeRunner.markStep(170);
         if(this.systemServices.config.secure) {
            this.systemServices.registry.contextProvider2Result = ResultRegistry.holderOf(new ContextProvider2(this.systemServices.context));
         }

         SafeRunner.markStep(180);
         this.systemServices.registry.contextProviderResult = ResultRegistry.holderOf(new ContextProvider(this.systemServices.context));
         SafeRunner.markStep(190);
         this.systemServices.registry.contextSupplier4Result = ResultRegistry.holderOf(new ContextSupplier4(this.systemServices.context));
         SafeRunner.markStep(200);
         if(this.systemServices.config.telephonyEnabled) {
            this.systemServices.registry.add(new WifiInfoProvider(this.systemServices.context, this.systemServices.telephonyManager));
         }

         SafeRunner.markStep(210);
         if(this.systemServices.config.wifiEnabled) {
            this.systemServices.registry.add(new MapValueProvider2(this.systemServices.context, this.systemServices.wifiManager));
         }

         SafeRunner.markStep(220);
         this.systemServices.registry.instanceProviderResult = ResultRegistry.holderOf(new InstanceProvider(this.systemServices.config));
         SafeRunner.markStep(230);
         this.systemServices.registry.step230Result = ResultRegistry.holderOf(new Step230Provider(this.systemServices.context));
         SafeRunner.markStep(240);
         this.systemServices.registry.add(new ProbeIndexScanner(this.systemServices.context));
         SafeRunner.markStep(250);
         this.systemServices.registry.contextProviderFactoryResult = ResultRegistry.holderOf(new ContextProviderFactory(this.systemServices.context));
         SafeRunner.markStep(260);
         // This native call passes the context, the config value boxed to an Integer, and the tag
         // and extra as a nested array. Step 670 passes the same shape with code 37 instead of 54.
         HelperJNI.₱₣₱P₱₱₱₣₣₱₱₣₣P₣P₣₱(54, new Object[]{this.systemServices.context, SystemServices.configOf(this.systemServices).configValue, new Object[]{this.tag, this.extra}});
         SafeRunner.markStep(270);
         SystemServices.registryOf(this.systemServices).step270Result = ResultRegistry.holderOf(new Step270Provider());
         SafeRunner.markStep(280);
         SystemServices.registryOf(this.systemServices).contextSupplier2Result = ResultRegistry.holderOf(new ContextSupplier2(SystemServices.contextOf(this.systemServices)));
         SafeRunner.markStep(290);
         SystemServices.registryOf(this.systemServices).step290Result = ResultRegistry.holderOf(new Step290Provider(SystemServices.contextOf(this.systemServices)));
         SafeRunner.markStep(300);
         SystemServices.registryOf(this.systemServices).step300Result = ResultRegistry.holderOf(new Step300Provider(SystemServices.contextOf(this.systemServices)));
         SafeRunner.markStep(310);
         SystemServices.registryOf(this.systemServices).contextSupplierResult = ResultRegistry.holderOf(new ContextSupplier());
         SafeRunner.markStep(320);
         SystemServices.registryOf(this.systemServices).step320Result = ResultRegistry.holderOf(new Step320Provider(SystemServices.contextOf(this.systemServices)));
         SafeRunner.markStep(330);
         SystemServices.registryOf(this.systemServices).contextSupplier3Result = ResultRegistry.holderOf(new ContextSupplier3());
         SafeRunner.markStep(340);
         // one collector fills two holders, keyed 0 and 1
         HashMap primaryStores = ResultRegistry.holdersOf(new ContextHelper(SystemServices.contextOf(this.systemServices)), 2);
         // Both holders come from the one ContextHelper, so the primary and secondary stores are
         // filled together or not at all.
         SystemServices.registryOf(this.systemServices).primaryStore = (ResultHolder)primaryStores.get(0);
         SystemServices.registryOf(this.systemServices).secondaryStore = (ResultHolder)primaryStores.get(1);
         SafeRunner.markStep(350);
         SystemServices.registryOf(this.systemServices).mapValueProviderResult = ResultRegistry.holderOf(new MapValueProvider());
         SafeRunner.markStep(360);
         SystemServices.registryOf(this.systemServices).step360Result = ResultRegistry.holderOf(new Step360Provider(SystemServices.contextOf(this.systemServices)));
         SafeRunner.markStep(370);
         SystemServices.registryOf(this.systemServices).networkStateResult = ResultRegistry.holderOf(new NetworkStateProvider(SystemServices.contextOf(this.systemServices), this.systemServices.wifiManager, this.systemServices.connectivityManager, this.systemServices.telephonyManager));
         SafeRunner.markStep(380);
         SystemServices.registryOf(this.systemServices).step380Result = ResultRegistry.holderOf(new Step380Provider(SystemServices.contextOf(this.systemServices)));
         SafeRunner.markStep(390);
         HashMap configStores = ResultRegistry.holdersOf(new ContextConfigProvider(SystemServices.contextOf(this.systemServices), SystemServices.configOf(this.systemServices)), 2);
         SystemServices.registryOf(this.systemServices).contextConfigPrimary = (ResultHolder)configStores.get(0);
         SystemServices.registryOf(this.systemServices).contextConfigSecondary = (ResultHolder)configStores.get(1);
         SafeRunner.markStep(400);
         // Exactly one of these runs. A debug config adds ContextHelper3, and any other config
         // calls create() on the registry instead.
         if(SystemServices.configOf(this.systemServices).debug) {
            SystemServices.registryOf(this.systemServices).add(new ContextHelper3(SystemServices.contextOf(this.systemServices)));
         } else {
            SystemServices.registryOf(this.systemServices).create();
         }

         SafeRunner.markStep(410);
         // This tests the ready field. Step 500 calls isReady() instead, so the two conditions are
         // not assumed to agree.
         if(SystemServices.configOf(this.systemServices).ready) {
            SystemServices.registryOf(this.systemServices).add(ServiceHelper.invoke(SystemServices.contextOf(this.systemServices)));
         }

         SafeRunner.markStep(420);
         SystemServices.registryOf(this.systemServices).add(ContextHelper4.invoke(SystemServices.contextOf(this.systemServices)));
         SafeRunner.markStep(430);
         SystemServices.registryOf(this.systemServices).add(ServiceFactory2.invoke());
         SafeRunner.markStep(440);
         SystemServices.registryOf(this.systemServices).add(Step440Helper.invoke(SystemServices.contextOf(this.systemServices)));
         SafeRunner.markStep(450);
         SystemServices.registryOf(this.systemServices).add(ServiceHelper2.invoke());
         SafeRunner.markStep(460);
         SystemServices.registryOf(this.systemServices).add(ServiceHelper3.invoke());
         SafeRunner.markStep(470);
         SystemServices.registryOf(this.systemServices).add(ServiceHelper4.invoke(SystemServices.contextOf(this.systemServices)));
         SafeRunner.markStep(480);
         SystemServices.registryOf(this.systemServices).add(ServiceHelper5.invoke(SystemServices.contextOf(this.systemServices), this.systemServices.connectivityManager));
         SafeRunner.markStep(490);
         SystemServices.registryOf(this.systemServices).add(ServiceHelper6.invoke(SystemServices.contextOf(this.systemServices)));
         SafeRunner.markStep(500);
         if(SystemServices.configOf(this.systemServices).isReady()) {
            SystemServices.registryOf(this.systemServices).add(ServiceHelper7.invoke(SystemServices.contextOf(this.systemServices), SystemServices.wifiManagerOf(this.systemServices)));
         }

         SafeRunner.markStep(510);
         SystemServices.registryOf(this.systemServices).add(ServiceHelper8.invoke());
         SafeRunner.markStep(520);
         SystemServices.registryOf(this.systemServices).add(ServiceHelper9.invoke());
         SafeRunner.markStep(530);
         SystemServices.registryOf(this.systemServices).add(ServiceHelper10.invoke(SystemServices.contextOf(this.systemServices)));
         SafeRunner.markStep(540);
         SystemServices.registryOf(this.systemServices).add(ServiceHelper11.invoke());
         SafeRunner.markStep(550);
         // First count-down. It is reached only if every step up to 550 finished without throwing.
         // A thread waiting for one count-down can go on while the rest still runs.
         this.latch.countDown();
         // 9998 is out of sequence, so it marks the moment just after the first count-down, not a
         // collector.
         SafeRunner.markStep(9998);
         if(SystemServices.configOf(this.systemServices).isEnabled()) {
            SystemServices.registryOf(this.systemServices).add(ServiceHelper12.invoke(SystemServices.contextOf(this.systemServices)));
         }

         SafeRunner.markStep(560);
         SystemServices.registryOf(this.systemServices).add(ServiceHelper13.invoke(SystemServices.contextOf(this.systemServices)));
         SafeRunner.markStep(570);
         SystemServices.registryOf(this.systemServices).add(ServiceHelper14.invoke(SystemServices.contextOf(this.systemServices)));
         SafeRunner.markStep(580);
         SystemServices.registryOf(this.systemServices).add(ServiceHelper15.invoke(SystemServices.contextOf(this.systemServices)));
         SafeRunner.markStep(590);
         SystemServices.registryOf(this.systemServices).add(ServiceHelper16.invoke());
         SafeRunner.markStep(600);
         SystemServices.registryOf(this.systemServices).add(ServiceHelper17.invoke(SystemServices.contextOf(this.systemServices)));
         SafeRunner.markStep(610);
         SystemServices.registryOf(this.systemServices).add(ServiceHelper18.invoke(SystemServices.contextOf(this.systemServices)));
         SafeRunner.markStep(620);
         SystemServices.registryOf(this.systemServices).add(ServiceHelper19.invoke());
         SafeRunner.markStep(630);
         if(SystemServices.configOf(this.systemServices).ready) {
            SystemServices.registryOf(this.systemServices).add(ServiceHelper20.invoke(SystemServices.contextOf(this.systemServices)));
         }

         SafeRunner.markStep(640);
         SystemServices.registryOf(this.systemServices).add(ServiceHelper21.invoke());
         SafeRunner.markStep(650);
         // All five collectors in this group share mark 650, so a throw in any of them reports the
         // same step. With isTracking() false, none of them are added.
         if(SystemServices.configOf(this.systemServices).isTracking()) {
            SystemServices.registryOf(this.systemServices).add(ServiceHelper22.invoke());
            SystemServices.registryOf(this.systemServices).add(ServiceHelper23.invoke());
            SystemServices.registryOf(this.systemServices).add(ServiceHelper24.invoke());
            SystemServices.registryOf(this.systemServices).add(ServiceHelper25.invoke());
            SystemServices.registryOf(this.systemServices).add(Step650Helper.invoke());
         }

         SafeRunner.markStep(660);
         SystemServices.registryOf(this.systemServices).add(ServiceHelper27.invoke(SystemServices.contextOf(this.systemServices), SystemServices.configOf(this.systemServices)));
         SafeRunner.markStep(670);
         // This call has the same argument layout as step 260. Integer.valueOf gives the same
         // boxed value that autoboxing gave there.
         HelperJNI.₱₣₱P₱₱₱₣₣₱₱₣₣P₣P₣₱(37, new Object[]{SystemServices.contextOf(this.systemServices), Integer.valueOf(SystemServices.configOf(this.systemServices).configValue), new Object[]{this.tag, this.extra}});
         SafeRunner.markStep(680);
         if(SystemServices.configOf(this.systemServices).isActive()) {
            SystemServices.registryOf(this.systemServices).add(ServiceHelper28.invoke(Step680Source.invoke()));
         }

         SafeRunner.markStep(690);
         SystemServices.registryOf(this.systemServices).add(ServiceHelper29.invoke(SystemServices.contextOf(this.systemServices)));
         SafeRunner.markStep(700);
         // Second count-down. It is reached only if all steps through 700 succeed, which completes
         // a latch created with a count of two.
         this.latch.countDown();
         // 9999 is marked only after a full run, so any other last mark means the run ended early.
         SafeRunner.markStep(9999);
      } catch (Throwable e) {
         // The failure is only logged and not rethrown. run() always returns normally, and
         // collectors added before the failure stay in the registry.
         StatusLogger.invoke(SecurityStatus.TAG, StatusLogger.format(e));
      }

   }
}
