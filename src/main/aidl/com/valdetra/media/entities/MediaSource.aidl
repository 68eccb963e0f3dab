package com.valdetra.media.entities;

parcelable MediaSource;
