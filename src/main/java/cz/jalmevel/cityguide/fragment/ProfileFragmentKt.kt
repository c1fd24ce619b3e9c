/*
 * Declares one top-level integer constant, RC_SIGN_IN, for this package.
 */
package cz.jalmevel.cityguide.fragment

const val RC_SIGN_IN = 123
