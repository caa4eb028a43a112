package app.payment.dao;

/**
 * The payment database's category table; CategoryDaoImpl only holds its insert adapter, so there
 * is nothing to declare yet.
 */
public interface CategoryDao {
}
