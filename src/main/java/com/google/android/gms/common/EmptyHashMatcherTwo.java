package com.google.android.gms.common;

final class EmptyHashMatcherTwo extends zzc$zzc{

    EmptyHashMatcherTwo(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] zzou() {
        return zzc$zza.zzcm("");
    }
}
