package app.modules.defaults

/** The module every build of the app registers at start. */
open class DefaultModule
