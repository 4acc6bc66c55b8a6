package app.pay;

/**
 * the screen that starts a payment, handed in by the caller 发起充值的界面
 */
public interface PayHost {
}
