package dao;

/** Room DAO of the RelCollection table; RelCollectionDaoImpl holds its adapters and no query. */
public interface RelCollectionDao {
}
