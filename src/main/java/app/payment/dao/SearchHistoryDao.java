package app.payment.dao;

/**
 * The payment database's search history table; SearchHistoryDaoImpl only holds its insert
 * adapter, so there is nothing to declare yet.
 */
public interface SearchHistoryDao {
}
