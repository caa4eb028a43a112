package media

/**
 * An image picked and prepared (ActivityPreparePicture): the stored file's name, the title and the
 * description given on the end page, and the file's path.
 */
data class PickedMediaFile(
    val fileName: String,
    val name: String?,
    val description: String?,
    val path: String?
)
