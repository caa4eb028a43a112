/*
 * Implements the competition database for Room. It defines the four tables, validates their schema
 * on open and hands out one cached DAO per type. Room asks createOpenDelegate for the delegate.
 * The delegate creates the tables and the identity-hash row on a new file, checks each table
 * against the expected layout on open, and then starts invalidation tracking. The table names
 * appear in four places: the DDL, the tracker, the validation and clearAllTables. All four must
 * stay in sync. Each DAO is created lazily with this database on its first getter call and reused
 * after that.
 */
package com.norletor.mahak.module.competition.data.db

import app.competition.dao.CompetitionDaoImpl
import app.competition.dao.CompetitionDao
import app.competition.dao.ItemContentCallback as CompetitionQuestionDao
import app.competition.dao.CompetitionQuestionDaoImpl
import app.competition.dao.QuestionDao
import app.competition.dao.QuestionDaoImpl
import app.competition.dao.WinnersDataDao
import app.competition.dao.WinnersDataDaoImpl
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class CompetitionDatabase_Impl : CompetitionDatabase() {
  /**
   * Kotlin's lazy is synchronized by default, so concurrent first calls to the getter still share
   * one instance.
   */
  private val _competitionDao: Lazy<CompetitionDaoImpl> = lazy { CompetitionDaoImpl(this) }

  private val _questionDao: Lazy<QuestionDaoImpl> = lazy { QuestionDaoImpl(this) }

  private val _competitionQuestionDao: Lazy<CompetitionQuestionDaoImpl> = lazy { CompetitionQuestionDaoImpl(this) }

  private val _winnersDataDao: Lazy<WinnersDataDaoImpl> = lazy { WinnersDataDaoImpl(this) }

  /**
   * The tracker reports writes to these table names to observers.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val tableViews = mutableMapOf<String, String>()
    // No views are declared, so the view map stays empty. The four names must match the table
    // names created in createAllTables().
    return InvalidationTracker(this, tableViews, mutableMapOf(), "Competition", "Question", "CompetitionQuestion", "WinnersData")
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 and the hashes identify this schema. The first hash must equal the one written
    // into room_master_table below, since Room compares the stored hash on open to decide whether
    // the file matches this schema.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "27de97253799abcfee274fb5c43077c5", "af11cedb027a090f636f8992b1ed2d5d") {
      // Every statement uses IF NOT EXISTS, so running it against tables that already exist
      // changes nothing.
      public override fun createAllTables(_connection: SQLiteConnection) {
        _connection.execSQL("CREATE TABLE IF NOT EXISTS `Competition` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `markdown` TEXT, `pic` TEXT, `video` TEXT, `extraPic` TEXT, `winnerPic` TEXT, `sources` TEXT, `commentingState` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `expireDate` INTEGER NOT NULL, `resultDate` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        _connection.execSQL("CREATE TABLE IF NOT EXISTS `Question` (`id` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `pic` TEXT, `type` INTEGER NOT NULL, `question` TEXT, `choices` TEXT, `createdAt` INTEGER NOT NULL, `userAnswer` TEXT, PRIMARY KEY(`id`))")
        // The composite key allows each competition and question pair only once. The key column
        // order must match the primary key positions 1 and 2 in onValidateSchema.
        _connection.execSQL("CREATE TABLE IF NOT EXISTS `CompetitionQuestion` (`competitionId` INTEGER NOT NULL, `questionId` INTEGER NOT NULL, PRIMARY KEY(`competitionId`, `questionId`))")
        // onValidateSchema() expects this unique index. Removing it here without changing the check would fail
        // validation on open.
        _connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_CompetitionQuestion_competitionId_questionId` ON `CompetitionQuestion` (`competitionId`, `questionId`)")
        // This is the only table with AUTOINCREMENT. SQLite assigns the id when a row is inserted
        // without one and never reuses the id of a deleted row.
        _connection.execSQL("CREATE TABLE IF NOT EXISTS `WinnersData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `competitionId` INTEGER NOT NULL, `pics` TEXT, `winnerTitle` TEXT, `winners` TEXT)")
        _connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The single row with id 42 holds the identity hash. REPLACE keeps it a single row if this
        // runs again.
        _connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '27de97253799abcfee274fb5c43077c5')")
      }

      // Only the four entity tables are dropped. room_master_table is left in place, and
      // createAllTables rewrites its hash row.
      public override fun dropAllTables(_connection: SQLiteConnection) {
        _connection.execSQL("DROP TABLE IF EXISTS `Competition`")
        _connection.execSQL("DROP TABLE IF EXISTS `Question`")
        _connection.execSQL("DROP TABLE IF EXISTS `CompetitionQuestion`")
        _connection.execSQL("DROP TABLE IF EXISTS `WinnersData`")
      }

      public override fun onCreate(_connection: SQLiteConnection) {
      }

      public override fun onOpen(_connection: SQLiteConnection) {
        // Tracking is set up on every open, after validation has passed.
        internalInitInvalidationTracker(_connection)
      }

      public override fun onPreMigrate(_connection: SQLiteConnection) {
      }

      public override fun onPostMigrate(_connection: SQLiteConnection) {
        // None of the tables here are FTS tables. Any leftover FTS sync triggers are still removed
        // after a migration.
        dropFtsSyncTriggers(_connection)
      }

      // Builds the expected layout of each table in turn and compares it with what TableInfo.read
      // finds in the file. The first table that differs returns a failed result with an Expected
      // and Found message. Later tables are not checked.
      public override fun onValidateSchema(_connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsCompetition: MutableMap<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>()
        // The arguments are name, SQL type, not-null, position in the primary key (0 means not
        // part of it), default value and origin, where 1 marks a column described by an entity.
        _columnsCompetition.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsCompetition.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null, 1))
        _columnsCompetition.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
        _columnsCompetition.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
        _columnsCompetition.put("markdown", TableInfo.Column("markdown", "TEXT", false, 0, null, 1))
        _columnsCompetition.put("pic", TableInfo.Column("pic", "TEXT", false, 0, null, 1))
        _columnsCompetition.put("video", TableInfo.Column("video", "TEXT", false, 0, null, 1))
        _columnsCompetition.put("extraPic", TableInfo.Column("extraPic", "TEXT", false, 0, null, 1))
        _columnsCompetition.put("winnerPic", TableInfo.Column("winnerPic", "TEXT", false, 0, null, 1))
        _columnsCompetition.put("sources", TableInfo.Column("sources", "TEXT", false, 0, null, 1))
        _columnsCompetition.put("commentingState", TableInfo.Column("commentingState", "INTEGER", true, 0, null, 1))
        _columnsCompetition.put("commentCount", TableInfo.Column("commentCount", "INTEGER", true, 0, null, 1))
        _columnsCompetition.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
        _columnsCompetition.put("expireDate", TableInfo.Column("expireDate", "INTEGER", true, 0, null, 1))
        _columnsCompetition.put("resultDate", TableInfo.Column("resultDate", "INTEGER", true, 0, null, 1))
        val _foreignKeysCompetition: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesCompetition: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoCompetition: TableInfo = TableInfo("Competition", _columnsCompetition, _foreignKeysCompetition, _indicesCompetition)
        val _existingCompetition: TableInfo = TableInfo.read(_connection, "Competition")
        // The comparison covers columns, foreign keys and indices. A missing or extra column, a
        // changed type or a changed nullability all fail here.
        if (!_infoCompetition.equals(_existingCompetition)) {
          return RoomOpenDelegate.ValidationResult(false, "Competition(com.norletor.mahak.module.competition.model.Competition).\n"
                  + " Expected:\n" + _infoCompetition + "\n"
                  + " Found:\n" + _existingCompetition)
        }
        val _columnsQuestion: MutableMap<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>()
        _columnsQuestion.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsQuestion.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
        _columnsQuestion.put("desc", TableInfo.Column("desc", "TEXT", false, 0, null, 1))
        _columnsQuestion.put("pic", TableInfo.Column("pic", "TEXT", false, 0, null, 1))
        _columnsQuestion.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, 1))
        _columnsQuestion.put("question", TableInfo.Column("question", "TEXT", false, 0, null, 1))
        _columnsQuestion.put("choices", TableInfo.Column("choices", "TEXT", false, 0, null, 1))
        _columnsQuestion.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
        _columnsQuestion.put("userAnswer", TableInfo.Column("userAnswer", "TEXT", false, 0, null, 1))
        val _foreignKeysQuestion: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesQuestion: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoQuestion: TableInfo = TableInfo("Question", _columnsQuestion, _foreignKeysQuestion,
                _indicesQuestion)
        val _existingQuestion: TableInfo = TableInfo.read(_connection, "Question")
        if (!_infoQuestion.equals(_existingQuestion)) {
          return RoomOpenDelegate.ValidationResult(false, "Question(com.norletor.mahak.module.competition.data.db.entity.QuestionEntity).\n"
                  + " Expected:\n" + _infoQuestion + "\n"
                  + " Found:\n" + _existingQuestion)
        }
        val _columnsCompetitionQuestion: MutableMap<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>()
        // Key positions 1 and 2 follow the order of the PRIMARY KEY clause. Swapping them would
        // make validation fail against the created table.
        _columnsCompetitionQuestion.put("competitionId", TableInfo.Column("competitionId", "INTEGER", true, 1, null, 1))
        _columnsCompetitionQuestion.put("questionId", TableInfo.Column("questionId", "INTEGER", true, 2, null, 1))
        val _foreignKeysCompetitionQuestion: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesCompetitionQuestion: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        // The name, uniqueness, column list and ASC orders must all match the CREATE UNIQUE INDEX
        // statement above.
        _indicesCompetitionQuestion.add(TableInfo.Index("index_CompetitionQuestion_competitionId_questionId", true, listOf("competitionId", "questionId"), listOf("ASC", "ASC")))
        val _infoCompetitionQuestion: TableInfo = TableInfo("CompetitionQuestion", _columnsCompetitionQuestion, _foreignKeysCompetitionQuestion, _indicesCompetitionQuestion)
        val _existingCompetitionQuestion: TableInfo = TableInfo.read(_connection, "CompetitionQuestion")
        if (!_infoCompetitionQuestion.equals(_existingCompetitionQuestion)) {
          return RoomOpenDelegate.ValidationResult(false, "CompetitionQuestion(com.norletor.mahak.module.competition.data.db.entity.CompetitionQuestion).\n"
                  + " Expected:\n" + _infoCompetitionQuestion + "\n"
                  + " Found:\n" + _existingCompetitionQuestion)
        }
        val _columnsWinnersData: MutableMap<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>()
        // Primary key position 1 and not-null match INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL.
        _columnsWinnersData.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsWinnersData.put("competitionId", TableInfo.Column("competitionId", "INTEGER", true, 0, null, 1))
        _columnsWinnersData.put("pics", TableInfo.Column("pics", "TEXT", false, 0, null, 1))
        _columnsWinnersData.put("winnerTitle", TableInfo.Column("winnerTitle", "TEXT", false, 0, null, 1))
        _columnsWinnersData.put("winners", TableInfo.Column("winners", "TEXT", false, 0, null, 1))
        val _foreignKeysWinnersData: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesWinnersData: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoWinnersData: TableInfo = TableInfo("WinnersData", _columnsWinnersData, _foreignKeysWinnersData, _indicesWinnersData)
        val _existingWinnersData: TableInfo = TableInfo.read(_connection, "WinnersData")
        if (!_infoWinnersData.equals(_existingWinnersData)) {
          return RoomOpenDelegate.ValidationResult(false, "WinnersData(com.norletor.mahak.module.competition.model.WinnersData).\n"
                  + " Expected:\n" + _infoWinnersData + "\n"
                  + " Found:\n" + _existingWinnersData)
        }
        // Reaching this point means all four tables matched.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // No auto-migrations are defined. A version change therefore relies on the destructive
    // fallback set in the builder.
    return mutableListOf<Migration>()
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    return mutableSetOf<KClass<out AutoMigrationSpec>>()
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    // Each DAO maps to an empty list, so no type converters have to be supplied for any of them.
    val _map: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf<KClass<*>, List<KClass<*>>>()
    _map.put(CompetitionDao::class, emptyList())
    _map.put(QuestionDao::class, emptyList())
    _map.put(CompetitionQuestionDao::class, emptyList())
    _map.put(WinnersDataDao::class, emptyList())
    return _map
  }

  override fun clearAllTables() {
    // false tells Room that none of these tables have foreign keys, which matches the empty
    // foreign-key sets used in validation.
    performClear(false, "Competition", "Question", "CompetitionQuestion", "WinnersData")
  }

  /**
   * The first call constructs the DAO with this database. Later calls return the same object.
   */
  public override fun getCompetitionDao(): CompetitionDao = _competitionDao.value

  public override fun getQuestionDao(): QuestionDao = _questionDao.value

  public override fun getCompetitionQuestionDao(): CompetitionQuestionDao = _competitionQuestionDao.value

  public override fun getWinnersDataDao(): WinnersDataDao = _winnersDataDao.value
}
