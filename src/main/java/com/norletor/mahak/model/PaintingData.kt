/*
 * Carries an id with a painting list and/or a single painting; equality compares only the painting
 * fields, so objects that differ only in id are equal.
 */
package com.norletor.mahak.model

data class PaintingData(
   val id : Long,
   val paintings : List<Metadata>? = null,
   val painting : Metadata? = null
){

   // id is left out of equality and hashing
   override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false
      other as PaintingData
      if (paintings != other.paintings) return false
      if (painting != other.painting) return false
      return true
   }

   override fun hashCode(): Int {
      // Null fields count as 0, so with both fields null the hash is 0.
      var result = paintings?.hashCode() ?: 0
      result = 31 * result + (painting?.hashCode() ?: 0)
      return result
   }

   enum class ViewType(val value: Int){
      SMALL(0),
      BIG(1),
   }

}
