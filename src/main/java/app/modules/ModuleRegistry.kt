package app.modules

import app.modules.defaults.DefaultModule

/** The app's modules, registered once at start (App.onCreate), kept in registration order. */
object ModuleRegistry {

    private val modules = LinkedHashSet<DefaultModule>()

    /** Adds [module]; registering the same instance again changes nothing. */
    fun register(module: DefaultModule) {
        modules.add(module)
    }
}
