package com.torrinor.photocopy;

public interface ItemMarker {
}
