// Stand-in for OBTeam's Team (the author's team plug-in): an owner and members. Removing the owner disbands it.
package com.jalretia.obteam.mechanics;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.OfflinePlayer;

public class Team {
    private TeamMember owner;
    private final ArrayList<TeamMember> members = new ArrayList<>();

    public Team(TeamMember owner) {
        this.owner = owner;
    }

    public TeamMember getOwner() {
        return owner;
    }

    public ArrayList<TeamMember> getMembers() {
        return members;
    }

    public List<TeamMember> getMembersAndOwner() {
        List<TeamMember> all = new ArrayList<>(members);
        all.add(owner);
        return all;
    }

    public TeamMember getMember(OfflinePlayer player) {
        return getMembersAndOwner().stream().filter(m -> m.getOfflinePlayer().equals(player)).findFirst().orElse(null);
    }

    public void addMember(TeamMember member) {
        TeamManager.getInstance().leaveAll(member.getOfflinePlayer());
        members.add(member);
    }

    /** The member becomes the owner; the old owner becomes a member. */
    public void setNewOwner(TeamMember member) {
        members.remove(member);
        members.add(owner);
        owner = member;
    }

    public void removePlayer(TeamMember member) {
        if (member == null) {
            return;
        }
        if (member.equals(owner)) {
            TeamManager.getInstance().disband(this);
        } else {
            members.remove(member);
        }
    }
}
