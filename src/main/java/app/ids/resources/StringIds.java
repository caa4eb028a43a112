/*
 * Gathers string resource ids into static int fields for lookup elsewhere. One block of
 * letter-named fields holds fixed integer literals, while a second block copies named ids from
 * R.string as the class initializes. Nothing here reads or formats the strings themselves; callers
 * pass these ids to whatever resolves them. All fields are public and non-final, so any code can
 * reassign a value and every later reader sees the change.
 */
package app.ids.resources;

import com.norletor.mahak.R;

public abstract class StringIds {

    /**
     * The Upper, Lower and zero-suffixed Lower parts are only field names; the values are literals
     * and do not follow changes to R.
     */
    public static int stringUpperA = 2131887074;
    public static int stringUpperB = 2131887075;
    public static int stringUpperC = 2131887076;
    public static int stringUpperD = 2131887077;
    public static int stringUpperE = 2131887078;
    public static int stringUpperF = 2131887079;
    public static int stringUpperG = 2131887080;
    public static int stringUpperH = 2131887081;
    public static int stringUpperI = 2131887082;
    public static int stringUpperJ = 2131887083;
    public static int stringUpperK = 2131887084;
    public static int stringUpperL = 2131887095;
    public static int stringUpperM = 2131887096;
    public static int stringUpperN = 2131887098;
    public static int stringUpperO = 2131887099;
    public static int stringUpperP = 2131887100;
    public static int stringUpperQ = 2131887101;
    public static int stringUpperR = 2131887102;
    public static int stringUpperS = 2131887103;
    public static int stringUpperT = 2131887104;
    public static int stringUpperU = 2131887105;
    public static int stringUpperV = 2131887106;
    public static int stringUpperW = 2131887107;
    public static int stringUpperX = 2131887108;
    public static int stringUpperY = 2131887109;
    public static int stringUpperZ = 2131887110;
    /**
     * Lower fields are separate ids from the Upper fields of the same letter, so stringLowerA and
     * stringUpperA are not interchangeable.
     */
    public static int stringLowerA = 2131886332;
    public static int stringLowerB = 2131886335;
    public static int stringLowerC = 2131886344;
    public static int stringLowerD = 2131886345;
    public static int stringLowerE = 2131886436;
    public static int stringLowerF = 2131886437;
    public static int stringLowerG = 2131886438;
    public static int stringLowerH = 2131886447;
    public static int stringLowerI = 2131886449;
    public static int stringLowerJ = 2131886450;
    public static int stringLowerK = 2131886451;
    public static int stringLowerL = 2131886452;
    public static int stringLowerM = 2131887047;
    public static int stringLowerN = 2131887056;
    public static int stringLowerO = 2131887057;
    public static int stringLowerP = 2131887058;
    public static int stringLowerQ = 2131887059;
    public static int stringLowerR = 2131887060;
    public static int stringLowerS = 2131887061;
    public static int stringLowerT = 2131887062;
    public static int stringLowerU = 2131887063;
    public static int stringLowerV = 2131887064;
    public static int stringLowerW = 2131887069;
    public static int stringLowerX = 2131887071;
    public static int stringLowerY = 2131887072;
    public static int stringLowerZ = 2131887073;
    /**
     * The zero-suffixed names extend the lowercase series past Z with six more literals.
     */
    public static int stringLowerA0 = 2131887373;
    public static int stringLowerB0 = 2131887416;
    public static int stringLowerC0 = 2131887417;
    public static int stringLowerD0 = 2131887418;
    public static int stringLowerE0 = 2131887419;
    public static int stringLowerF0 = 2131887420;

    /**
     * From here on each field reads its value from R.string when the class loads, so these stay
     * correct after resources are regenerated.
     */
    public static int addAddress = R.string.add_address;
    public static int addDiscountCode = R.string.add_discount_code;
    public static int addressNoteMessage = R.string.address_note_message;
    public static int addressNoteTitle = R.string.address_note_title;
    public static int addressTitle = R.string.address_title;
    public static int cancel = R.string.cancel;
    public static int commentHint = R.string.comment_hint;
    public static int confirm = R.string.confirm;
    /**
     * Three separate currency label ids; nothing here picks one, so the caller must choose which
     * to show.
     */
    public static int currencyDollar = R.string.currency_dollar;
    public static int currencyRial = R.string.currency_rial;
    public static int currencyToman = R.string.currency_toman;
    /**
     * daysAgo, hoursAgo, minutesAgo, secondsAgo and weeksAgo form one relative-time set spread
     * through the alphabetical list rather than grouped by unit size.
     */
    public static int daysAgo = R.string.days_ago;
    public static int discountAppliedAmount = R.string.discount_applied_amount;
    public static int emptyAddressList = R.string.empty_address_list;
    public static int footerAddAddress = R.string.footer_add_address;
    public static int hoursAgo = R.string.hours_ago;
    public static int minutesAgo = R.string.minutes_ago;
    public static int next = R.string.next;
    public static int orderDateTitle = R.string.order_date_title;
    public static int orderIdTitle = R.string.order_id_title;
    public static int orderInfoTitle = R.string.order_info_title;
    /**
     * orderStatus0 through orderStatus8 are nine separate fields, not an array, so turning a
     * status number into an id needs an explicit mapping, and numbers outside 0 to 8 have no field
     * here.
     */
    public static int orderStatus0 = R.string.order_status0;
    public static int orderStatus1 = R.string.order_status1;
    public static int orderStatus2 = R.string.order_status2;
    public static int orderStatus3 = R.string.order_status3;
    public static int orderStatus4 = R.string.order_status4;
    public static int orderStatus5 = R.string.order_status5;
    public static int orderStatus6 = R.string.order_status6;
    public static int orderStatus7 = R.string.order_status7;
    public static int orderStatus8 = R.string.order_status8;
    public static int pay = R.string.pay;
    public static int paymentTitle = R.string.payment_title;
    public static int pendingReview = R.string.pending_review;
    public static int postalCost = R.string.postal_cost;
    public static int priceTitle = R.string.price_title;
    public static int productDiscount = R.string.product_discount;
    public static int purchaseDateTitle = R.string.purchase_date_title;
    public static int purchaseDetails = R.string.purchase_details;
    public static int secondsAgo = R.string.seconds_ago;
    public static int send = R.string.send;
    public static int submitDiscountLabel = R.string.submit_discount_label;
    public static int totalPayable = R.string.total_payable;
    public static int totalPaymentTitle = R.string.total_payment_title;
    /**
     * totalPrice and total_price both read R.string.total_price, so they hold the same id unless
     * one of them is reassigned.
     */
    public static int totalPrice = R.string.total_price;
    public static int totalPriceTitle = R.string.total_price_title;
    public static int total_price = R.string.total_price;
    public static int weeksAgo = R.string.weeks_ago;
}
