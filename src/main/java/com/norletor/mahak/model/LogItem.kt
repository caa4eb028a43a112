package com.norletor.mahak.model

/** One log entry a LogItemUI row stands for. Written from its caller (LogItemUI), which reads only the message. */
data class LogItem(val message: String?)
