package com.google.android.gms.common;

final class ZzcZzhClosure extends zzc$zzc {
    ZzcZzhClosure(byte[] bytes) {
        super(bytes);
    }

    @Override // com.google.android.gms.common.zzc$zzc
    protected byte[] zzou() {
        return zzc$zza.zzcm("");
    }
}
