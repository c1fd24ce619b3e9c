package cz.jalmevel.cityguide.fragment

