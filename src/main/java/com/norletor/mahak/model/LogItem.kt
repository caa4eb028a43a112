package com.norletor.mahak.model

/** One log entry a LogItemUI row stands for. Its caller, LogItemUI, reads only the message. */
data class LogItem(val message: String?)
