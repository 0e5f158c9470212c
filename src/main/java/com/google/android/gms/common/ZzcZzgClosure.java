package com.google.android.gms.common;

final class ZzcZzgClosure extends zzc$zzc {
    ZzcZzgClosure(byte[] bytes) {
        super(bytes);
    }

    @Override // com.google.android.gms.common.zzc$zzc
    protected byte[] zzou() {
        return zzc$zza.zzcm("");
    }
}
