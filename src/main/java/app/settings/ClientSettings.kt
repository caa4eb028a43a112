package app.settings

/**
 * Options of the API client. While ApiConfig holds a ClientSettings, every call the client makes
 * is written to the app log; with none, calls are not logged.
 */
class ClientSettings
