// Stands in for Readium's RootFile (org.readium.r2.shared), which no registry here serves.
// Written from the calls this project makes; only the members it uses.
package org.readium.r2.shared

/**
 * Where a publication lies: [rootPath] the publication file itself, [rootFilePath] its package
 * document inside it (e.g. "OEBPS/content.opf"), [mimetype] the publication's media type.
 */
data class RootFile(
    val rootPath: String = "",
    var rootFilePath: String = "",
    var mimetype: String = ""
)
