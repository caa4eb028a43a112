/*
 * Empty final class implementing e_2, adding no members of its own.
 */
package com.norletor.mahak.model;

import vi.e_2;

public final class PlaceholderModel implements e_2 {
}
