package app.db.migrations;

import o4.b_2;

/**
 * Factory for the migration classes in this package. Their constructors are package-private, so
 * code outside this package can reach them only through these methods. Each call builds a new
 * object, so callers never share an instance.
 */
public final class DatabaseMigrations {
   /**
    * Only instance. The private constructor below keeps any other from being made.
    */
   public static final DatabaseMigrations INSTANCE = new DatabaseMigrations();

   private DatabaseMigrations() {
   }

   /**
    * The classes from here through dropPageAndClassroomTablesMigration pass 126, 127 up to 134,
    * 135 to their superclass. Each pair starts where the previous one ends, so they form one
    * unbroken chain.
    */
   public final b_2 dropDonateMigration() {
      return new DropDonateMigration();
   }

   public final b_2 recreatePageElementAndItemMigration() {
      return new RecreatePageElementAndItemMigration();
   }

   public final b_2 pageItemClickAudioMigration() {
      return new PageItemClickAudioMigration();
   }

   public final b_2 createPageConfigMigration() {
      return new CreatePageConfigMigration();
   }

   public final b_2 createPageMigration() {
      return new CreatePageMigration();
   }

   public final b_2 createTextbookTablesMigration() {
      return new CreateTextbookTablesMigration();
   }

   public final b_2 dropWorkTablesMigration() {
      return new DropWorkTablesMigration();
   }

   public final b_2 dropCompetitionMigration() {
      return new DropCompetitionMigration();
   }

   public final b_2 dropPageAndClassroomTablesMigration() {
      return new DropPageAndClassroomTablesMigration();
   }

   /**
    * This class passes 69, 70 to its superclass, far below the chain above it. Its place in this
    * file does not match that pair.
    */
   public final b_2 recreatePageElementIndexMigration() {
      return new RecreatePageElementIndexMigration();
   }

   public final b_2 migration70To71() {
      return new Migration70To71();
   }

   public final b_2 migration71To72() {
      return new Migration71To72();
   }

   public final b_2 migration73To74() {
      return new Migration73To74();
   }

   public final b_2 migration74To75() {
      return new Migration74To75();
   }

   public final b_2 migration75To76() {
      return new Migration75To76();
   }

   public final b_2 migration76To77() {
      return new Migration76To77();
   }

   public final b_2 migration77To78() {
      return new Migration77To78();
   }

   public final b_2 follow78To79Migration() {
      return new Follow78To79Migration();
   }

   public final b_2 pageConfigMigration() {
      return new PageConfigMigration();
   }

   public final b_2 workTablesMigration() {
      return new WorkTablesMigration();
   }

   public final b_2 workReviewMigration() {
      return new WorkReviewMigration();
   }

   public final b_2 userDataFieldsMigration() {
      return new UserDataFieldsMigration();
   }

   public final b_2 pageElementShowTypeMigration() {
      return new PageElementShowTypeMigration();
   }

   public final b_2 userDataElementsMigration() {
      return new UserDataElementsMigration();
   }

   public final b_2 pageElementBgMigration() {
      return new PageElementBgMigration();
   }

   public final b_2 pageElementItemCountMigration() {
      return new PageElementItemCountMigration();
   }

   public final b_2 relCollectionMigration() {
      return new RelCollectionMigration();
   }

   public final b_2 textbookMigration() {
      return new TextbookMigration();
   }

   public final b_2 campaignMissionMigration() {
      return new CampaignMissionMigration();
   }

   /**
    * From here the methods alternate between names in the 88 to 100 range and names in the 102 to
    * 126 range. Declaration order in this file therefore does not follow the numbers in the names.
    */
   public final b_2 migration88To89() {
      return new Migration88To89();
   }

   public final b_2 migration102To103() {
      return new Migration102To103();
   }

   public final b_2 migration89To90() {
      return new Migration89To90();
   }

   public final b_2 migration103To104() {
      return new Migration103To104();
   }

   public final b_2 migration90To91() {
      return new Migration90To91();
   }

   public final b_2 migration104To105() {
      return new Migration104To105();
   }

   public final b_2 migration91To92() {
      return new Migration91To92();
   }

   public final b_2 migration105To106() {
      return new Migration105To106();
   }

   public final b_2 migration92To93() {
      return new Migration92To93();
   }

   public final b_2 migration106To107() {
      return new Migration106To107();
   }

   public final b_2 migration93To94() {
      return new Migration93To94();
   }

   public final b_2 migration107To108() {
      return new Migration107To108();
   }

   public final b_2 pageConfigMigration94To95() {
      return new PageConfigMigration94To95();
   }

   public final b_2 classroomNotifMigration108To109() {
      return new ClassroomNotifMigration108To109();
   }

   public final b_2 messageLastMigration95To96() {
      return new MessageLastMigration95To96();
   }

   public final b_2 groupMessageMigration109To110() {
      return new GroupMessageMigration109To110();
   }

   public final b_2 messageMigration96To97() {
      return new MessageMigration96To97();
   }

   public final b_2 studentMigration110To111() {
      return new StudentMigration110To111();
   }

   public final b_2 pageItemMigration97To98() {
      return new PageItemMigration97To98();
   }

   public final b_2 notifClassroomMigration111To112() {
      return new NotifClassroomMigration111To112();
   }

   public final b_2 pageConfigMigration98To99() {
      return new PageConfigMigration98To99();
   }

   public final b_2 studentPriorityMigration112To113() {
      return new StudentPriorityMigration112To113();
   }

   public final b_2 missionMigration99To100() {
      return new MissionMigration99To100();
   }

   public final b_2 notationMigration113To114() {
      return new NotationMigration113To114();
   }

   public final b_2 activityMigration114To115() {
      return new ActivityMigration114To115();
   }

   public final b_2 pageConfigMigration115To116() {
      return new PageConfigMigration115To116();
   }

   public final b_2 pageConfigMigration116To117() {
      return new PageConfigMigration116To117();
   }

   public final b_2 talvoBexMigration117To118() {
      return new TalvoBexMigration117To118();
   }

   public final b_2 pageMigration118To119() {
      return new PageMigration118To119();
   }

   public final b_2 searchHistoryMigration119To120() {
      return new SearchHistoryMigration119To120();
   }

   public final b_2 notifClassroomMigration120To121() {
      return new NotifClassroomMigration120To121();
   }

   public final b_2 userActivityMigration121To122() {
      return new UserActivityMigration121To122();
   }

   public final b_2 pendingPurchaseMigration122To123() {
      return new PendingPurchaseMigration122To123();
   }

   public final b_2 gameMapVisitedItemMigration123To124() {
      return new GameMapVisitedItemMigration123To124();
   }

   public final b_2 schoolContactMigration124To125() {
      return new SchoolContactMigration124To125();
   }

   public final b_2 highlightsMigration125To126() {
      return new HighlightsMigration125To126();
   }
}
