/*
 * Hands out the Room Migration objects for this database through one eagerly built singleton, with
 * one method per migration class. Every method builds a new instance on each call; the migration
 * classes shown keep no fields, so fresh and reused instances behave the same. Room chains the
 * registered migrations by their start and end versions, not by the order of these methods, and
 * throws when no chain reaches the target version unless destructive fallback is enabled.
 */
package app.db.migrations;

import androidx.room.migration.Migration;

public final class DatabaseMigrations {
   /**
    * The sole instance, created when the class loads; the private constructor below keeps any
    * other from being made.
    */
   public static final DatabaseMigrations INSTANCE = new DatabaseMigrations();

   private DatabaseMigrations() {
   }

   /**
    * Step 126 to 127, the first in the shown chain that runs without gaps to 135: a database at
    * 126 passes through nine migrations in order and ends without Donate, Page, PageConfig,
    * PageElement, PageItem, relTextbook or TextbookSeen, since the tables built along the way are
    * dropped at 134 to 135.
    */
   public final Migration dropDonateMigration() {
      return new DropDonateMigration();
   }

   /**
    * Step 127 to 128; rebuilds PageElement and PageItem empty.
    */
   public final Migration recreatePageElementAndItemMigration() {
      return new RecreatePageElementAndItemMigration();
   }

   /**
    * Step 128 to 129; rebuilds PageItem again, now with clickAudio.
    */
   public final Migration pageItemClickAudioMigration() {
      return new PageItemClickAudioMigration();
   }

   /**
    * Step 129 to 130; recreates PageConfig empty.
    */
   public final Migration createPageConfigMigration() {
      return new CreatePageConfigMigration();
   }

   /**
    * Step 130 to 131; recreates Page empty.
    */
   public final Migration createPageMigration() {
      return new CreatePageMigration();
   }

   /**
    * Step 131 to 132; drops eleven tables and creates the two textbook tables.
    */
   public final Migration createTextbookTablesMigration() {
      return new CreateTextbookTablesMigration();
   }

   /**
    * Step 132 to 133; drops seven tables.
    */
   public final Migration dropWorkTablesMigration() {
      return new DropWorkTablesMigration();
   }

   /**
    * Step 133 to 134; drops competition.
    */
   public final Migration dropCompetitionMigration() {
      return new DropCompetitionMigration();
   }

   /**
    * Step 134 to 135; drops nineteen tables and creates none.
    */
   public final Migration dropPageAndClassroomTablesMigration() {
      return new DropPageAndClassroomTablesMigration();
   }

   /**
    * Covers 69 to 70, so in any upgrade that includes both, it runs long before the 126-and-later
    * steps.
    */
   public final Migration recreatePageElementIndexMigration() {
      return new RecreatePageElementIndexMigration();
   }

   /**
    * From here down, each class sets its own versions in its constructor; Room reads the versions
    * from the object, so the numbers in these method names are only labels.
    */
   public final Migration migration70To71() {
      return new Migration70To71();
   }

   public final Migration migration71To72() {
      return new Migration71To72();
   }

   public final Migration migration73To74() {
      return new Migration73To74();
   }

   public final Migration migration74To75() {
      return new Migration74To75();
   }

   public final Migration migration75To76() {
      return new Migration75To76();
   }

   public final Migration migration76To77() {
      return new Migration76To77();
   }

   public final Migration migration77To78() {
      return new Migration77To78();
   }

   public final Migration follow78To79Migration() {
      return new Migration78To79();
   }

   /**
    * Separate from pageConfigMigration94To95 and the other PageConfig-named methods below; each
    * returns its own class.
    */
   public final Migration pageConfigMigration() {
      return new PageConfigMigration();
   }

   public final Migration workTablesMigration() {
      return new WorkTablesMigration();
   }

   public final Migration workReviewMigration() {
      return new WorkReviewMigration();
   }

   public final Migration userDataFieldsMigration() {
      return new UserDataFieldsMigration();
   }

   public final Migration pageElementShowTypeMigration() {
      return new PageElementShowTypeMigration();
   }

   public final Migration userDataElementsMigration() {
      return new UserDataElementsMigration();
   }

   public final Migration pageElementBgMigration() {
      return new PageElementBgMigration();
   }

   public final Migration pageElementItemCountMigration() {
      return new PageElementItemCountMigration();
   }

   public final Migration relCollectionMigration() {
      return new RelCollectionMigration();
   }

   public final Migration textbookMigration() {
      return new TextbookMigration();
   }

   public final Migration campaignMissionMigration() {
      return new CampaignMissionMigration();
   }

   public final Migration migration88To89() {
      return new Migration88To89();
   }

   public final Migration migration102To103() {
      return new Migration102To103();
   }

   public final Migration migration89To90() {
      return new Migration89To90();
   }

   public final Migration migration103To104() {
      return new Migration103To104();
   }

   public final Migration migration90To91() {
      return new Migration90To91();
   }

   public final Migration migration104To105() {
      return new Migration104To105();
   }

   public final Migration migration91To92() {
      return new Migration91To92();
   }

   public final Migration migration105To106() {
      return new Migration105To106();
   }

   public final Migration migration92To93() {
      return new Migration92To93();
   }

   public final Migration migration106To107() {
      return new Migration106To107();
   }

   public final Migration migration93To94() {
      return new Migration93To94();
   }

   public final Migration migration107To108() {
      return new Migration107To108();
   }

   public final Migration pageConfigMigration94To95() {
      return new PageConfigMigration94To95();
   }

   public final Migration classroomNotifMigration108To109() {
      return new ClassroomNotifMigration108To109();
   }

   public final Migration messageLastMigration95To96() {
      return new MessageLastMigration95To96();
   }

   public final Migration groupMessageMigration109To110() {
      return new GroupMessageMigration109To110();
   }

   public final Migration messageMigration96To97() {
      return new MessageMigration96To97();
   }

   public final Migration studentMigration110To111() {
      return new StudentMigration110To111();
   }

   public final Migration pageItemMigration97To98() {
      return new PageItemMigration97To98();
   }

   public final Migration notifClassroomMigration111To112() {
      return new NotifClassroomMigration111To112();
   }

   public final Migration pageConfigMigration98To99() {
      return new PageConfigMigration98To99();
   }

   public final Migration studentPriorityMigration112To113() {
      return new StudentPriorityMigration112To113();
   }

   public final Migration missionMigration99To100() {
      return new MissionMigration99To100();
   }

   public final Migration notationMigration113To114() {
      return new NotationMigration113To114();
   }

   public final Migration activityMigration114To115() {
      return new ActivityMigration114To115();
   }

   public final Migration pageConfigMigration115To116() {
      return new PageConfigMigration115To116();
   }

   public final Migration pageConfigMigration116To117() {
      return new PageConfigMigration116To117();
   }

   public final Migration talvoBexMigration117To118() {
      return new TalvoBexMigration117To118();
   }

   public final Migration pageMigration118To119() {
      return new PageMigration118To119();
   }

   public final Migration searchHistoryMigration119To120() {
      return new SearchHistoryMigration119To120();
   }

   public final Migration notifClassroomMigration120To121() {
      return new NotifClassroomMigration120To121();
   }

   public final Migration userActivityMigration121To122() {
      return new UserActivityMigration121To122();
   }

   public final Migration pendingPurchaseMigration122To123() {
      return new PendingPurchaseMigration122To123();
   }

   public final Migration gameMapVisitedItemMigration123To124() {
      return new GameMapVisitedItemMigration123To124();
   }

   public final Migration schoolContactMigration124To125() {
      return new SchoolContactMigration124To125();
   }

   public final Migration highlightsMigration125To126() {
      return new HighlightsMigration125To126();
   }
}
