package schooldao

// Used by app.dao.TextbookSeenDaoImpl and the school database: the DAO of the TextbookSeen table.
// Its implementation declares no queries, so neither does this interface.

interface TextbookSeenDao
