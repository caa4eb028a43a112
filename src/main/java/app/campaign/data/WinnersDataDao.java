package app.campaign.data;

/**
 * The campaign database's DAO over the WorkRemoteKey table (WorkRemoteKeyDao); its callers call no
 * member of it.
 */
public interface WinnersDataDao {
}
