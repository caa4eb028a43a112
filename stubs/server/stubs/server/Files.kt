// Stands in for the app's own API server, which is not here: the files it serves. Uploaded files
// are kept as posted; every other file is made at run time from its name (a tiny PNG, a short
// WAV, a one-page PDF, a one-chapter EPUB, a ten-minute MP4).
package stubs.server

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.CRC32
import java.util.zip.Deflater
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Keeps an uploaded part and returns the URL it is served at. */
internal fun keepUpload(s: State, part: Part): String {
    val ext = part.fileName?.substringAfterLast('.', "")?.takeIf { it.length in 1..5 && it.all(Char::isLetterOrDigit) }
        ?: part.type?.substringAfter('/')?.substringBefore(';')?.takeIf { it.all(Char::isLetterOrDigit) } ?: "bin"
    val name = "up-${s.nextId()}.$ext"
    s.uploads[name] = part
    return s.file(name)
}

internal fun fileRoutes(server: ApiServer) {
    val s = server.state
    server.route("*", "files/{name}") { c ->
        val name = c.p("name")!!
        s.uploads[name]?.let { return@route Raw(it.bytes, it.type ?: "application/octet-stream") }
        val seed = name.hashCode()
        when (name.substringAfterLast('.')) {
            "png" -> Raw(png(seed), "image/png")
            "wav" -> Raw(wav(seed), "audio/wav")
            "mp3" -> Raw(mp3(), "audio/mpeg")
            "pdf" -> Raw(pdf(name.substringBeforeLast('.')), "application/pdf")
            "epub" -> Raw(epub(name.substringBeforeLast('.')), "application/epub+zip")
            "mp4" -> Raw(mp4(), "video/mp4")
            "zip" -> Raw(pictureBook(name.substringBeforeLast('.')), "application/zip")
            else -> Fail(404, "no such file: $name", 404)
        }
    }
}

private fun int32(v: Int) = ByteBuffer.allocate(4).putInt(v).array()
private fun int16(v: Int) = ByteBuffer.allocate(2).putShort(v.toShort()).array()

/** A 16x16 PNG of one colour picked from [seed]. */
internal fun png(seed: Int, size: Int = 16): ByteArray {
    val raw = ByteArrayOutputStream()
    repeat(size) { raw.write(0); repeat(size) { raw.write(seed shr 16 and 255); raw.write(seed shr 8 and 255); raw.write(seed and 255) } }
    val deflater = Deflater().apply { setInput(raw.toByteArray()); finish() }
    val z = ByteArrayOutputStream().also { val buf = ByteArray(1024); while (!deflater.finished()) it.write(buf, 0, deflater.deflate(buf)) }
    val out = ByteArrayOutputStream()
    out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
    fun chunk(type: String, data: ByteArray) {
        val td = type.toByteArray() + data
        out.write(int32(data.size)); out.write(td)
        out.write(int32(CRC32().apply { update(td) }.value.toInt()))
    }
    chunk("IHDR", int32(size) + int32(size) + byteArrayOf(8, 2, 0, 0, 0))
    chunk("IDAT", z.toByteArray())
    chunk("IEND", ByteArray(0))
    return out.toByteArray()
}

/** Half a second of an 8 kHz, 8-bit mono tone whose pitch comes from [seed]. */
internal fun wav(seed: Int): ByteArray {
    val rate = 8000
    val hz = 300 + Math.floorMod(seed, 500)
    val data = ByteArray(rate / 2) { i -> (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate)).toInt().toByte() }
    return ByteBuffer.allocate(44 + data.size).order(ByteOrder.LITTLE_ENDIAN).apply {
        put("RIFF".toByteArray()); putInt(36 + data.size); put("WAVEfmt ".toByteArray())
        putInt(16); putShort(1); putShort(1); putInt(rate); putInt(rate); putShort(1); putShort(8)
        put("data".toByteArray()); putInt(data.size); put(data)
    }.array()
}

/** About half a second of silence as MPEG-1 Layer III: 128 kbit/s, 44.1 kHz mono frames with empty side info. */
internal fun mp3(): ByteArray {
    val frame = ByteArray(417).also { it[0] = 0xFF.toByte(); it[1] = 0xFB.toByte(); it[2] = 0x90.toByte(); it[3] = 0xC0.toByte() }
    return ByteArray(frame.size * 20) { frame[it % frame.size] }
}

/** A one-page PDF showing [text] (ASCII). */
internal fun pdf(text: String): ByteArray {
    val shown = text.filter { it.code in 32..126 && it !in "()\\" }
    val stream = "BT /F1 14 Tf 20 50 Td ($shown) Tj ET"
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 120] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${stream.length} >>\nstream\n$stream\nendstream",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
    )
    val sb = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, o -> sb.length.also { sb.append("${i + 1} 0 obj\n$o\nendobj\n") } }
    val xref = sb.length
    sb.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { sb.append(String.format("%010d 00000 n \n", it)) }
    sb.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return sb.toString().toByteArray(Charsets.ISO_8859_1)
}

/** A one-chapter EPUB 2 book titled [title]. */
internal fun epub(title: String): ByteArray {
    val out = ByteArrayOutputStream()
    ZipOutputStream(out).use { zip ->
        val mime = "application/epub+zip".toByteArray()
        zip.putNextEntry(ZipEntry("mimetype").apply {
            method = ZipEntry.STORED; size = mime.size.toLong(); crc = CRC32().apply { update(mime) }.value
        })
        zip.write(mime)
        fun put(name: String, text: String) { zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()) }
        put("META-INF/container.xml", """<?xml version="1.0"?><container version="1.0" xmlns="urn:oasis:names:tc:opendocument:xmlns:container"><rootfiles><rootfile full-path="OEBPS/content.opf" media-type="application/oebps-package+xml"/></rootfiles></container>""")
        put("OEBPS/content.opf", """<?xml version="1.0"?><package xmlns="http://www.idpf.org/2007/opf" version="2.0" unique-identifier="id"><metadata xmlns:dc="http://purl.org/dc/elements/1.1/"><dc:title>$title</dc:title><dc:identifier id="id">$title</dc:identifier><dc:language>fa</dc:language></metadata><manifest><item id="ncx" href="toc.ncx" media-type="application/x-dtbncx+xml"/><item id="ch1" href="ch1.xhtml" media-type="application/xhtml+xml"/></manifest><spine toc="ncx"><itemref idref="ch1"/></spine></package>""")
        put("OEBPS/toc.ncx", """<?xml version="1.0"?><ncx xmlns="http://www.daisy.org/z3986/2005/ncx/" version="2005-1"><head><meta name="dtb:uid" content="$title"/></head><docTitle><text>$title</text></docTitle><navMap><navPoint id="p1" playOrder="1"><navLabel><text>1</text></navLabel><content src="ch1.xhtml"/></navPoint></navMap></ncx>""")
        put("OEBPS/ch1.xhtml", """<?xml version="1.0"?><html xmlns="http://www.w3.org/1999/xhtml"><head><title>$title</title></head><body><p>$title</p></body></html>""")
    }
    return out.toByteArray()
}

/** A picture book as the app reads one: model.json, and per page n its picture pn, text tn and voice sn. */
internal fun pictureBook(title: String): ByteArray {
    val out = ByteArrayOutputStream()
    ZipOutputStream(out).use { zip ->
        fun put(name: String, bytes: ByteArray) { zip.putNextEntry(ZipEntry(name)); zip.write(bytes) }
        put("model.json", """{"view_type":1,"page_count":2,"narrator":"مریم رضایی","show_text":1}""".toByteArray())
        for (n in 1..2) {
            put("p$n.png", png("$title-$n".hashCode()))
            put("t$n.txt", "صفحهٔ $n: ماه در آسمان".toByteArray())
            put("s$n.mp3", mp3())
        }
    }
    return out.toByteArray()
}

/**
 * A ten-minute MP4: one 16x16 H.263 video track whose single (placeholder) sample lasts the whole
 * ten minutes (stts). No decoder under Robolectric takes H.263, so the player disables the video
 * renderer and plays on its own clock up to the file's duration, like a real lecture video would last.
 */
internal fun mp4(): ByteArray {
    fun box(type: String, vararg body: ByteArray) =
        int32(8 + body.sumOf { it.size }) + type.toByteArray() + body.fold(ByteArray(0)) { a, b -> a + b }
    fun full(type: String, flags: Int, vararg body: ByteArray) = box(type, int32(flags), *body)
    val matrix = intArrayOf(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000).fold(ByteArray(0)) { a, v -> a + int32(v) }
    val zeros = { n: Int -> ByteArray(n) }
    val duration = int32(600_000) // in the timescale 1000 of mvhd and mdhd: ten minutes
    val sample = zeros(4)
    val ftyp = box("ftyp", "isom".toByteArray(), int32(512), "isomiso2mp41".toByteArray())
    fun moov(sampleOffset: Int): ByteArray {
        val mvhd = full("mvhd", 0, zeros(8), int32(1000), duration, int32(0x10000), int16(0x100), zeros(10), matrix, zeros(24), int32(2))
        val tkhd = full("tkhd", 3, zeros(8), int32(1), zeros(4), duration, zeros(8), zeros(8), matrix, int32(16 shl 16), int32(16 shl 16))
        val mdhd = full("mdhd", 0, zeros(8), int32(1000), duration, int16(0x55c4), zeros(2))
        val hdlr = full("hdlr", 0, zeros(4), "vide".toByteArray(), zeros(12), "VideoHandler\u0000".toByteArray())
        val dinf = box("dinf", full("dref", 0, int32(1), full("url ", 1)))
        // Visual sample entry: reserved, data reference 1, pre-defined, 16x16, 72 dpi, 1 frame, no name, depth 24, -1.
        val h263 = box("H263", zeros(6), int16(1), zeros(16), int16(16), int16(16), int32(0x480000), int32(0x480000),
            zeros(4), int16(1), zeros(32), int16(24), int16(-1))
        val stbl = box("stbl", full("stsd", 0, int32(1), h263), full("stts", 0, int32(1), int32(1), duration),
            full("stsc", 0, int32(1), int32(1), int32(1), int32(1)), full("stsz", 0, int32(sample.size), int32(1)),
            full("stco", 0, int32(1), int32(sampleOffset)))
        val minf = box("minf", full("vmhd", 1, zeros(8)), dinf, stbl)
        return box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf)))
    }
    // The sample sits in the mdat after the moov, whose size does not depend on the offset.
    val moov = moov(ftyp.size + moov(0).size + 8)
    return ftyp + moov + box("mdat", sample)
}
