/*
 * Location kind that adds nothing beyond the shared Location fields.
 */
package com.norletor.mahak.model.location

class State : Location()
