// Stands in for Readium's parse result (org.readium.r2.streamer.parser), which no registry here
// serves. Written from the calls this project makes; only the members it uses.
package org.readium.r2.streamer.parser

import org.readium.r2.shared.publication.Publication
import org.readium.r2.streamer.container.Container

/** A parsed publication and the container its files are read from. */
data class PubBox(val publication: Publication, val container: Container)
