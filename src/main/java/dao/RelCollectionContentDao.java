package dao;

/** Room DAO of the RelCollectionContent table; RelCollectionContentDaoImpl holds its adapters and no query. */
public interface RelCollectionContentDao {
}
