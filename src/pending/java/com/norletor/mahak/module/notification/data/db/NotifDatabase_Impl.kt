package com.norletor.mahak.module.notification.data.db

import androidx.room.c_2
import notification.dao.NotifDao
import notification.dao.NotifDaoImpl
import k4.H_2
import s4.p_2
import kotlin.reflect.KClass

class NotifDatabase_Impl() : NotifDatabase() {
    /**
     * The DAO is created once, on first use, and the same instance is returned afterwards.
     */
    private val daoLazy: Lazy<NotifDao> = lazy { createDao(this) }
    override fun B(): MutableSet<Any> = LinkedHashSet()
    protected override fun D(): MutableMap<KClass<out Any>, Any> {
        val _map: MutableMap<KClass<out Any>, Any> = LinkedHashMap<KClass<out Any>, Any>()
        _map.put(NotifDao::class, NotifDaoImpl.getRequiredConverters())
        return _map
    }
    override fun n(autoMigrationSpecs: Map<Class<out Any>, Any>): List<Any> = ArrayList()
    override fun notifDao(): NotifDao = daoLazy.value
    protected override fun r(): H_2 {
        val openDelegate: H_2 = object : H_2(1, "4d722bf143ae8688d5ef1e8414604de8", "591b6480dffe540d33b3e09354df3f3b") {
            public override fun a(connection: v4.b_2) {
                // Column names, types and NOT NULL flags here must match the expected columns
                // built in j, or the check there fails.
                v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `Notif` (`clientId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `userId` INTEGER, `title` TEXT, `desc` TEXT, `action` TEXT, `icon` TEXT, `pic` TEXT, `audio` TEXT, `color` TEXT, `createdAt` INTEGER NOT NULL, `lang` TEXT NOT NULL)")
                v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // This is the same hash string passed first to H_2 above, so the two must change
                // together.
                v4.a_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4d722bf143ae8688d5ef1e8414604de8')")
            }

            public override fun b(connection: v4.b_2) {
                // Drops only the Notif table, so every stored notification is lost.
                v4.a_2.a(connection, "DROP TABLE IF EXISTS `Notif`")
            }

            public override fun f(connection: v4.b_2) {
            }

            public override fun g(connection: v4.b_2) {
                this@NotifDatabase_Impl.P(connection)
            }

            public override fun h(connection: v4.b_2) {
            }

            public override fun i(connection: v4.b_2) {
                s4.b_2.a(connection)
            }

            // Builds the expected layout of Notif and compares it with the layout read from the
            // connection. On a mismatch it returns false with both layouts in the message.
            public override fun j(connection: v4.b_2): H_2.a_2 {
                val _columnsNotif: MutableMap<String, p_2.a_2> = LinkedHashMap<String, p_2.a_2>()
                // The third argument mirrors NOT NULL in the CREATE statement. Only clientId has 1
                // in the fourth, matching its PRIMARY KEY.
                _columnsNotif.put("clientId", p_2.a_2("clientId", "INTEGER", true, 1, null, 1))
                _columnsNotif.put("serverId", p_2.a_2("serverId", "INTEGER", true, 0, null, 1))
                _columnsNotif.put("userId", p_2.a_2("userId", "INTEGER", false, 0, null, 1))
                _columnsNotif.put("title", p_2.a_2("title", "TEXT", false, 0, null, 1))
                _columnsNotif.put("desc", p_2.a_2("desc", "TEXT", false, 0, null, 1))
                _columnsNotif.put("action", p_2.a_2("action", "TEXT", false, 0, null, 1))
                _columnsNotif.put("icon", p_2.a_2("icon", "TEXT", false, 0, null, 1))
                _columnsNotif.put("pic", p_2.a_2("pic", "TEXT", false, 0, null, 1))
                _columnsNotif.put("audio", p_2.a_2("audio", "TEXT", false, 0, null, 1))
                _columnsNotif.put("color", p_2.a_2("color", "TEXT", false, 0, null, 1))
                _columnsNotif.put("createdAt", p_2.a_2("createdAt", "INTEGER", true, 0, null, 1))
                _columnsNotif.put("lang", p_2.a_2("lang", "TEXT", true, 0, null, 1))
                // Notif declares no foreign keys or indices, so the comparison expects both to be
                // empty.
                val _foreignKeysNotif: MutableSet<p_2.b_2> = LinkedHashSet<p_2.b_2>()
                val _indicesNotif: MutableSet<p_2.d_2> = LinkedHashSet<p_2.d_2>()
                val _infoNotif: p_2 = p_2("Notif", _columnsNotif, _foreignKeysNotif, _indicesNotif)
                val _existingNotif: p_2 = p_2.e.a(connection, "Notif")
                if (!_infoNotif.equals(_existingNotif)) {
                    return H_2.a_2(false, "Notif(com.norletor.mahak.module.notification.model.Notif).\n Expected:\n" + _infoNotif + "\n Found:\n" + _existingNotif)
                }
                return H_2.a_2(true, null)
            }
        }
        return openDelegate
    }

    protected override fun q(): c_2 {
        val _shadowTablesMap: MutableMap<String, String> = LinkedHashMap<String, String>()
        val _viewTables: MutableMap<String, Set<String>> = LinkedHashMap<String, Set<String>>()
        // Notif is the only table listed, with no shadow tables or views.
        return c_2(this, _shadowTablesMap, _viewTables, "Notif")
    }

    public companion object {
        private fun createDao(_db: NotifDatabase_Impl): NotifDao = NotifDaoImpl(_db)
    }
}
