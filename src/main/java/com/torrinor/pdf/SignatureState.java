package com.torrinor.pdf;

enum SignatureState {
	NoSupport,     /* Signatures are not supported */
	Unsigned,      /* Signatures are supported but none are present */
	Signed,        /* Signatures are supported and at least one is present */
}
