// Stand-in for the PK-hall SDK (not available here): type named in the project's signatures only.
package com.pkgame.sdk;

public class PlayerState {
}
