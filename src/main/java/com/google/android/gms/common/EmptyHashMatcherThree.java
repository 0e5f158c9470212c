package com.google.android.gms.common;

final class EmptyHashMatcherThree extends zzc$zzc{

    EmptyHashMatcherThree(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] zzou() {
        return zzc$zza.zzcm("");
    }
}
