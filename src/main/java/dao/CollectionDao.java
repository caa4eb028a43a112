package dao;

/** Room DAO of the Collection table; CollectionDaoImpl holds its adapters and no query. */
public interface CollectionDao {
}
