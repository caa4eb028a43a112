package com.norletor.mahak.model

data class Respond<T>(val status:Int = 0, val message:String? = null, val data: T? = null) {

    /**
     * Success means status is exactly 0, also the constructor default.
     */
    val isSuccess get() = status == 0
}
