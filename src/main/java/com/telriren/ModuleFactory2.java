/*
 * Holds one slot per collected device value and puts each collector's result in the lowest free
 * slot whose tag fits the current step. Slots are found by reflection over the declared fields and
 * their ValueTag, and field names play no part in the match. A new field with a new tag is
 * therefore all that a new step needs. A slot counts as free only while null, and add never clears
 * one, so add writes each slot at most once per instance.
 */
package com.telriren;

import java.lang.reflect.Field;

/**
 * The collected device values, one ResultHolder a field. Each is tagged with the step of
 * InitTask that fills it, divided by ten; a step that adds more than one collector fills the
 * tags step / 10 + 100, + 200 and so on. FieldReporter hands the filled ones to the report.
 */
public final class ModuleFactory2 {
    @ValueTag(16)
    public ResultHolder contextProvider3Result;
    @ValueTag(17)
    public ResultHolder contextProvider2Result;
    @ValueTag(18)
    public ResultHolder contextProviderResult;
    @ValueTag(19)
    public ResultHolder contextSupplier4Result;
    @ValueTag(22)
    public ResultHolder instanceProviderResult;
    @ValueTag(23)
    public ResultHolder step230Result;
    @ValueTag(25)
    public ResultHolder contextProviderFactoryResult;
    @ValueTag(27)
    public ResultHolder step270Result;
    @ValueTag(28)
    public ResultHolder contextSupplier2Result;
    @ValueTag(29)
    public ResultHolder step290Result;
    @ValueTag(30)
    public ResultHolder step300Result;
    @ValueTag(31)
    public ResultHolder contextSupplierResult;
    @ValueTag(32)
    public ResultHolder step320Result;
    @ValueTag(33)
    public ResultHolder contextSupplier3Result;
    @ValueTag(34)
    public ResultHolder primaryStore;
    @ValueTag(134)
    public ResultHolder secondaryStore;
    @ValueTag(35)
    public ResultHolder mapValueProviderResult;
    @ValueTag(36)
    public ResultHolder step360Result;
    @ValueTag(37)
    public ResultHolder networkStateResult;
    @ValueTag(38)
    public ResultHolder step380Result;
    @ValueTag(39)
    public ResultHolder contextConfigPrimary;
    @ValueTag(139)
    public ResultHolder contextConfigSecondary;

    @ValueTag(20)
    public ResultHolder step20Collected;
    @ValueTag(21)
    public ResultHolder step21Collected;
    @ValueTag(24)
    public ResultHolder step24Collected;
    @ValueTag(40)
    public ResultHolder step40Collected;
    @ValueTag(41)
    public ResultHolder step41Collected;
    @ValueTag(42)
    public ResultHolder step42Collected;
    @ValueTag(43)
    public ResultHolder step43Collected;
    @ValueTag(44)
    public ResultHolder step44Collected;
    @ValueTag(45)
    public ResultHolder step45Collected;
    @ValueTag(46)
    public ResultHolder step46Collected;
    @ValueTag(47)
    public ResultHolder step47Collected;
    @ValueTag(48)
    public ResultHolder step48Collected;
    @ValueTag(49)
    public ResultHolder step49Collected;
    @ValueTag(50)
    public ResultHolder step50Collected;
    @ValueTag(51)
    public ResultHolder step51Collected;
    @ValueTag(52)
    public ResultHolder step52Collected;
    @ValueTag(53)
    public ResultHolder step53Collected;
    @ValueTag(54)
    public ResultHolder step54Collected;
    /**
     * Also reached by step 99, whose probes 99 to 899 match no field, so its first call lands here
     * at 99 + 900.
     */
    @ValueTag(999)
    public ResultHolder step999Collected;
    @ValueTag(56)
    public ResultHolder step56Collected;
    @ValueTag(57)
    public ResultHolder step57Collected;
    @ValueTag(58)
    public ResultHolder step58Collected;
    @ValueTag(59)
    public ResultHolder step59Collected;
    @ValueTag(60)
    public ResultHolder step60Collected;
    @ValueTag(61)
    public ResultHolder step61Collected;
    @ValueTag(62)
    public ResultHolder step62Collected;
    @ValueTag(63)
    public ResultHolder step63Collected;
    @ValueTag(64)
    public ResultHolder step64Collected;
    @ValueTag(65)
    public ResultHolder step65Collected;
    @ValueTag(165)
    public ResultHolder step165Collected;
    @ValueTag(265)
    public ResultHolder step265Collected;
    @ValueTag(365)
    public ResultHolder step365Collected;
    @ValueTag(465)
    public ResultHolder step465Collected;
    @ValueTag(66)
    public ResultHolder step66Collected;
    @ValueTag(68)
    public ResultHolder step68Collected;
    @ValueTag(69)
    public ResultHolder step69Collected;

    /** Runs the collector into the first free holder of the step that InitTask last marked. */
    public final void add(Supplier collector) {
        // Integer division drops the stage's last digit: a stage of 653 gives step 65, and so does
        // any stage from 650 to 659.
        int step = StringDecoder2.stage / 10;
        // The collector runs here, before any slot is looked for, so it runs even when every slot
        // of the step is taken; its holder is then dropped. A collector that throws still takes a
        // slot, with done left false.
        ResultHolder holder = ResultRegistry.holderOf(collector);
        try {
            // Tries tag step first, then step + 100, and so on up to step + 900. With step 65 the
            // first call fills 65 and the next four fill 165, 265, 365 and 465. A sixth call finds
            // nothing and returns without storing.
            for (int tag = step; tag < step + 1000; tag += 100) {
                for (Field field : ModuleFactory2.class.getDeclaredFields()) {
                    ValueTag valueTag = field.getAnnotation(ValueTag.class);
                    // The outer loop over tags sets the priority, so the order of fields in the
                    // class does not matter; a tag with no field is simply passed over.
                    if (valueTag != null && valueTag.value() == tag && field.get(this) == null) {
                        field.set(this, holder);
                        return;
                    }
                }
            }
        } catch (IllegalAccessException ignored) {
        }
    }

    /** Adds the default collector, the native device values, in place of a debug one. */
    public final void create() {
        add(DeviceInfo.create());
    }
}
