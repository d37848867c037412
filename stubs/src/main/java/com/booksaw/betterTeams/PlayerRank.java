// Stand-in for BetterTeams' PlayerRank.
package com.booksaw.betterTeams;

public enum PlayerRank {
    DEFAULT, ADMIN, OWNER
}
