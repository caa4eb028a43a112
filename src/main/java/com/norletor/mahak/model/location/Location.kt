/*
 * Mutable fields shared by state, county and city entries, with defaults.
 */
package com.norletor.mahak.model.location

abstract class Location {
    var id: Long = 0
    var name: String = ""
    var lastChange: Long = 0
    var ordering: Int = 0
}
