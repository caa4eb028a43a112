package schooldao

// Written from its callers (app.dao.TextbookSeenDaoImpl, the school database): the DAO of the
// TextbookSeen table. Its implementation declares no queries, so neither does this interface.

interface TextbookSeenDao
