/*
 * Serializable teacher record whose avatar and about text may be null, with one fixed sample
 * instance.
 */
package app.certificate.model

import kotlinx.serialization.Serializable

@Serializable
data class Teacher (
    val id: Long,
    val name: String,
    val avatar: String?,
    val about: String?,
){
    companion object{
        val sample = Teacher(12, "Sara Karimi", null, "Teacher of philosofy")
    }
}
