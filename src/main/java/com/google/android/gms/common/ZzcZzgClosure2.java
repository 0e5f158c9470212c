package com.google.android.gms.common;

final class ZzcZzgClosure2 extends zzc$zzc {
    ZzcZzgClosure2(byte[] bytes) {
        super(bytes);
    }

    @Override // com.google.android.gms.common.zzc$zzc
    protected byte[] zzou() {
        return zzc$zza.zzcm("");
    }
}
