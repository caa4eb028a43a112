package config;

import com.norletor.mahak.R;

/**
 * String resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class StringRes {
    public static int enterOffCode = R.string.enter_off_code;
    public static int pay = R.string.pay;
    public static int payWithWallet = R.string.pay_with_wallet;
    public static int walletBalance = R.string.wallet_balance;
}
