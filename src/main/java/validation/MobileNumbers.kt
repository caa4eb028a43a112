package validation

private val mobileNumber = Regex("^(\\+98|0098|0)?9\\d{9}$")

/** An Iranian mobile number: 09xxxxxxxxx, with +98 or 0098 in place of the leading zero, or none. */
fun isMobileNumberValid(number: String): Boolean = mobileNumber.matches(number.trim())
