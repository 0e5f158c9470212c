package com.google.android.gms.common;

final class EmptyHashMatcherOne extends zzc$zzc{

    EmptyHashMatcherOne(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] zzou() {
        return zzc$zza.zzcm("");
    }
}
