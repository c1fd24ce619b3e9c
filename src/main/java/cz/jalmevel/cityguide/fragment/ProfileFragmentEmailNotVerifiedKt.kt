package cz.jalmevel.cityguide.fragment

private const val RC_SIGN_IN = 1234
