package com.telriren;

/**
 * 地址信息值提供者，返回 InfoPayloadBuilder.build 构建结果的字符串。
 *
 * 构造时注入 {@link com.telriren.RiskTaskScheduler}
 */
public final class AddressProvider implements Supplier {

  public final RiskTaskScheduler scheduler;

  public AddressProvider(final RiskTaskScheduler scheduler) {
    this.scheduler = scheduler;
  }

  /**
   * 创建 AddressProvider 实例。
   *
   * @param scheduler 风控任务调度器实例，用于获取地址构建器
   */
  public static AddressProvider create(final RiskTaskScheduler scheduler) {
    return new AddressProvider(scheduler);
  }

  /**
   * 从构造时注入的调度器中获取 InfoPayloadBuilder.build 构建的结果并返回。
   *
   * @return 构建结果的字符串；调度器、构建器或构建结果为 {@code null} 时返回 {@code null}
   */
  @Override
  public Object get() {
    // When non-null, build() runs twice, once for the check and once for the result. A builder
    // whose output changes between calls can therefore return something other than what was
    // checked.
    if (scheduler != null
        && scheduler.payloadBuilder != null
        && scheduler.payloadBuilder.build() != null) {
      return scheduler.payloadBuilder.build().toString();
    }
    return null;
  }
}
