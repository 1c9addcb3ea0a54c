/*
 * STAND-IN for the RoboCup soccer server (2D, protocol version 7.0), the host that the jais players
 * play on. It is not the real server: it is a plain simulation, written for this project from
 * what the players' parsers read, so that a player or a team can be tried on one machine.
 *
 * Start: java stubs/SoccerServer.java [port]     (port 6000 by default, bound to 127.0.0.1)
 *
 * What it does: the first team name to join plays left, the second right; each player gets a port
 * of its own. Every 100 ms cycle it applies what the players sent (move, turn, dash, kick, catch,
 * turn_neck, change_view, say, bye), moves players and ball, and sends each player sense_body;
 * see follows at the rate of the player's view width (narrow 75, normal 150, wide 300 ms). The
 * referee calls before_kick_off, kick_off_l/r, play_on, goal_l/r and kick_in_l/r, and
 * goalie_catch_ball_l/r then free_kick_l/r when a goalie catches the ball. Once a second it
 * prints a line with the cycle, play mode, score, ball and players.
 * What it leaves out: noise, wind, collisions, offside, fouls, goal and corner kicks (a ball that
 * leaves the field outside a goal is put back on the line for a kick-in), half time, coach.
 */
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SoccerServer {

    /** server_param in the order that the players read it, with the server's usual values. */
    static final String[] SERVER_PARAM = {
        "goal_width 14.02", "inertia_moment 5", "player_size 0.3", "player_decay 0.4",
        "player_rand 0.1", "player_weight 60", "player_speed_max 1", "player_accel_max 1",
        "stamina_max 4000", "stamina_inc_max 45", "recover_init 1", "recover_dec_thr 0.3",
        "recover_min 0.5", "recover_dec 0.002", "effort_init 1", "effort_dec_thr 0.3",
        "effort_min 0.6", "effort_dec 0.005", "effort_inc_thr 0.6", "effort_inc 0.01",
        "kick_rand 0", "team_actuator_noise 0", "prand_factor_l 1", "prand_factor_r 1",
        "kick_rand_factor_l 1", "kick_rand_factor_r 1", "ball_size 0.085", "ball_decay 0.94",
        "ball_rand 0.05", "ball_weight 0.2", "ball_speed_max 2.7", "ball_accel_max 2.7",
        "dash_power_rate 0.006", "kick_power_rate 0.027", "kickable_margin 0.7",
        "control_radius 2", "control_radius_width 1.7", "maxpower 100", "minpower -100",
        "maxmoment 180", "minmoment -180", "maxneckmoment 180", "minneckmoment -180",
        "maxneckang 90", "minneckang -90", "visible_angle 90", "visible_distance 3",
        "wind_dir 0", "wind_force 0", "wind_ang 0", "wind_rand 0", "kickable_margin 0.7",
        "catchable_area_l 2", "catchable_area_w 1", "catch_probability 1", "goalie_max_moves 2",
        "ckick_margin 1", "offside_active_area_size 2.5", "wind_none 0", "wind_random 0",
        "say_coach_cnt_max 128", "say_coach_msg_size 128", "clang_win_size 300",
        "clang_define_win 1", "clang_meta_win 1", "clang_advice_win 1", "clang_info_win 1",
        "clang_mess_delay 50", "clang_mess_per_cycle 1", "half_time 300", "simulator_step 100",
        "send_step 150", "recv_step 10", "sense_body_step 100", "lcm_step 300",
        "say_msg_size 512", "hear_max 2", "hear_inc 1", "hear_decay 2", "catch_ban_cycle 5",
        "slow_down_factor 1", "use_offside 1", "forbid_kick_off_offside 1",
        "offside_kick_margin 9.15", "audio_cut_dist 50", "quantize_step 0.1",
        "quantize_step_l 0.01", "quantize_step_dir 0", "quantize_step_dist_team_l 0.1",
        "quantize_step_dist_team_r 0.1", "quantize_step_dist_l_team_l 0.01",
        "quantize_step_dist_l_team_r 0.01", "quantize_step_dir_team_l 0",
        "quantize_step_dir_team_r 0", "coach 0", "coach_w_referee 0", "old_coach_hear 0",
        "send_vi_step 100", "start_goal_l 0", "start_goal_r 0", "fullstate_l 0",
        "fullstate_r 0", "drop_ball_time 200" };

    /** player_param in the order that the players read it. */
    static final String[] PLAYER_PARAM = {
        "player_types 7", "subs_max 3", "pt_max 3", "player_speed_max_delta_min 0",
        "player_speed_max_delta_max 0.2", "stamina_inc_max_delta_factor -100",
        "player_decay_delta_min 0", "player_decay_delta_max 0.2",
        "inertia_moment_delta_factor 25", "dash_power_rate_delta_min 0",
        "dash_power_rate_delta_max 0.002", "player_size_delta_factor -100",
        "kickable_margin_delta_min 0", "kickable_margin_delta_max 0.2",
        "kick_rand_delta_factor 0.5", "extra_stamina_delta_min 0", "extra_stamina_delta_max 100",
        "effort_max_delta_factor -0.002", "effort_min_delta_factor -0.002" };

    /** player_type 0, the only type here, in the order that the players read it. */
    static final String[] PLAYER_TYPE = {
        "id 0", "player_speed_max 1", "stamina_inc_max 45", "player_decay 0.4",
        "inertia_moment 5", "dash_power_rate 0.006", "player_size 0.3", "kickable_margin 0.7",
        "kick_rand 0", "extra_stamina 0", "effort_max 1", "effort_min 0.6" };

    static final double PITCH_X = 52.5, PITCH_Y = 34;
    static final int CYCLE_MS = 100;
    /** cycles from the first player's arrival, or from a goal, to the kick-off */
    static final int KICK_OFF_DELAY = 50;
    static final String[] VIEW_WIDTHS = { "narrow", "normal", "wide" };

    /** Flag names and positions, x growing toward "r" and y toward "b", as the players know them. */
    static final Map<String, double[]> FLAGS = new LinkedHashMap<>();
    static {
        flag("c", 0, 0); flag("c t", 0, -PITCH_Y); flag("c b", 0, PITCH_Y);
        flag("t 0", 0, -PITCH_Y - 5); flag("b 0", 0, PITCH_Y + 5);
        for (int s = -1; s <= 1; s += 2) {
            String side = s < 0 ? "l" : "r";
            for (int d = 10; d <= 50; d += 10) {
                flag("t " + side + " " + d, s * d, -PITCH_Y - 5);
                flag("b " + side + " " + d, s * d, PITCH_Y + 5);
            }
            for (int d = 10; d <= 30; d += 10) {
                flag(side + " t " + d, s * (PITCH_X + 5), -d);
                flag(side + " b " + d, s * (PITCH_X + 5), d);
            }
            flag(side + " 0", s * (PITCH_X + 5), 0);
            flag(side + " t", s * PITCH_X, -PITCH_Y);
            flag(side + " b", s * PITCH_X, PITCH_Y);
            flag("g " + side + " t", s * PITCH_X, -7);
            flag("g " + side + " b", s * PITCH_X, 7);
            flag("p " + side + " t", s * 36, -20);
            flag("p " + side + " c", s * 36, 0);
            flag("p " + side + " b", s * 36, 20);
        }
    }

    static void flag(String name, double x, double y) {
        FLAGS.put(name, new double[] { x, y });
    }

    static double param(String name) {
        for (String[] list : new String[][] { PLAYER_TYPE, SERVER_PARAM })
            for (String p : list)
                if (p.startsWith(name + " "))
                    return Double.parseDouble(p.substring(name.length() + 1));
        throw new IllegalArgumentException(name);
    }

    static final double GOAL_WIDTH = param("goal_width"), INERTIA_MOMENT = param("inertia_moment");
    static final double PLAYER_SIZE = param("player_size"), PLAYER_DECAY = param("player_decay");
    static final double PLAYER_SPEED_MAX = param("player_speed_max"), PLAYER_ACCEL_MAX = param("player_accel_max");
    static final double STAMINA_MAX = param("stamina_max"), STAMINA_INC = param("stamina_inc_max");
    static final double BALL_SIZE = param("ball_size"), BALL_DECAY = param("ball_decay");
    static final double BALL_SPEED_MAX = param("ball_speed_max"), BALL_ACCEL_MAX = param("ball_accel_max");
    static final double DASH_POWER_RATE = param("dash_power_rate"), KICK_POWER_RATE = param("kick_power_rate");
    static final double KICKABLE_MARGIN = param("kickable_margin"), CATCHABLE_AREA_L = param("catchable_area_l");
    static final double MAXPOWER = param("maxpower"), MINPOWER = param("minpower");
    static final double MAXMOMENT = param("maxmoment"), MINMOMENT = param("minmoment");
    static final double MAX_NECK_MOMENT = param("maxneckmoment"), MIN_NECK_MOMENT = param("minneckmoment");
    static final double MAX_NECK_ANGLE = param("maxneckang"), MIN_NECK_ANGLE = param("minneckang");

    static class Body {
        double x, y, vx, vy;

        /** moves by the velocity, then lets the velocity decay */
        void step(double decay) {
            x += vx; y += vy;
            vx *= decay; vy *= decay;
        }

        void accelerate(double amount, double dir, double speedMax) {
            vx += amount * Math.cos(Math.toRadians(dir));
            vy += amount * Math.sin(Math.toRadians(dir));
            double speed = Math.hypot(vx, vy);
            if (speed > speedMax) { vx *= speedMax / speed; vy *= speedMax / speed; }
        }
    }

    static class Player extends Body {
        DatagramSocket socket;
        SocketAddress client;
        String team;
        boolean left, goalie;
        int unum;
        double body, neck, stamina = STAMINA_MAX;
        /** index into VIEW_WIDTHS: 0 narrow (45 degrees), 1 normal (90), 2 wide (180) */
        int view = 1;
        String viewQuality = "high";
        /** kick, dash, turn, say, turn_neck, catch, move, change_view */
        int[] counts = new int[8];
        final List<String> inbox = new ArrayList<>();
    }

    final DatagramSocket m_socket;
    final List<Player> m_players = new ArrayList<>();
    final List<String> m_teams = new ArrayList<>();
    final Body m_ball = new Body();
    Player m_holder;
    boolean m_lastTouchLeft = true;
    String m_playMode = "before_kick_off";
    /** cycle at which the next kick-off is called, -1 while none is due */
    int m_kickOffAt = -1;
    boolean m_kickOffLeft = true;
    int m_time = 0, m_scoreL = 0, m_scoreR = 0;

    SoccerServer(int port) throws IOException {
        m_socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 6000;
        SoccerServer server = new SoccerServer(port);
        System.out.println("Stand-in soccer server on 127.0.0.1:" + port);
        server.receive(server.m_socket, null);
        long next = System.currentTimeMillis();
        while (true) {
            next += CYCLE_MS;
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
            synchronized (server) {
                server.step();
            }
        }
    }

    /** Starts a thread that hands each datagram on socket to join (player null) or the player's inbox. */
    void receive(DatagramSocket socket, Player player) {
        Thread t = new Thread(() -> {
            byte[] buf = new byte[4096];
            while (!socket.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(packet);
                } catch (IOException e) {
                    return;
                }
                String msg = new String(packet.getData(), 0, packet.getLength()).trim();
                synchronized (this) {
                    if (player == null) {
                        join(msg, packet.getSocketAddress());
                    } else {
                        player.client = packet.getSocketAddress();
                        player.inbox.add(msg);
                    }
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    void join(String msg, SocketAddress from) {
        String[] tok = tokens(msg);
        if (!tok[0].equals("init") || tok.length < 2) {
            send(m_socket, from, "(error unknown_command)");
            return;
        }
        String team = tok[1];
        boolean goalie = msg.contains("(goalie)");
        if (!m_teams.contains(team) && m_teams.size() < 2)
            m_teams.add(team);
        int count = 0;
        boolean hasGoalie = false;
        for (Player p : m_players) {
            if (p.team.equals(team)) {
                count++;
                hasGoalie |= p.goalie;
            }
        }
        if (!m_teams.contains(team) || count >= 11 || (goalie && hasGoalie)) {
            send(m_socket, from, "(error no_more_team_or_player_or_goalie)");
            return;
        }
        Player p = new Player();
        try {
            p.socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        } catch (IOException e) {
            System.out.println("No port for a new player: " + e);
            return;
        }
        p.client = from;
        p.team = team;
        p.left = m_teams.indexOf(team) == 0;
        p.goalie = goalie;
        // the lowest number not taken in this team
        for (p.unum = 1; taken(team, p.unum); p.unum++) { }
        // waiting beside the top side line, in a row, facing the other goal
        p.x = (p.left ? -3 : 3) * p.unum;
        p.y = -PITCH_Y - 3;
        p.body = p.left ? 0 : 180;
        m_players.add(p);
        if (m_kickOffAt < 0 && m_playMode.equals("before_kick_off"))
            m_kickOffAt = m_time + KICK_OFF_DELAY;
        System.out.println("joined: " + team + " " + p.unum + (p.goalie ? " goalie" : "") + " on the " + (p.left ? "left" : "right"));
        send(p, "(init " + (p.left ? "l" : "r") + " " + p.unum + " " + m_playMode + ")");
        send(p, "(server_param " + values(SERVER_PARAM) + ")");
        send(p, "(player_param " + values(PLAYER_PARAM) + ")");
        send(p, "(player_type " + values(PLAYER_TYPE) + ")");
        receive(p.socket, p);
    }

    /** the words and numbers of a message, without its parentheses */
    static String[] tokens(String msg) {
        return msg.replace('(', ' ').replace(')', ' ').trim().split("\\s+");
    }

    boolean taken(String team, int unum) {
        for (Player p : m_players)
            if (p.team.equals(team) && p.unum == unum)
                return true;
        return false;
    }

    static String values(String[] params) {
        StringBuilder b = new StringBuilder();
        for (String p : params)
            b.append(b.length() > 0 ? " " : "").append(p.substring(p.indexOf(' ') + 1));
        return b.toString();
    }

    /** One cycle: commands, movement, referee, then what each player senses. */
    void step() {
        for (Player p : new ArrayList<>(m_players)) {
            for (String cmd : p.inbox)
                command(p, cmd);
            p.inbox.clear();
        }
        for (Player p : m_players) {
            p.step(PLAYER_DECAY);
            p.stamina = Math.min(STAMINA_MAX, p.stamina + STAMINA_INC);
        }
        if (m_holder != null) {
            m_ball.x = m_holder.x;
            m_ball.y = m_holder.y;
        } else {
            m_ball.step(BALL_DECAY);
        }
        referee();
        m_time++;
        for (Player p : m_players) {
            send(p, senseBody(p));
            // see comes every send_step (150 ms) in normal view, twice as often in narrow and half
            // as often in wide: every cycle, two cycles in three, every third cycle. The KI plans
            // for just that many cycles between two sees.
            int step = 75 << p.view;
            if (m_time * CYCLE_MS / step > (m_time - 1) * CYCLE_MS / step)
                send(p, see(p));
        }
        if (m_time % 10 == 0)
            System.out.println(status());
    }

    void command(Player p, String cmd) {
        String[] tok = tokens(cmd);
        // the numbers of move, turn, dash, kick, catch and turn_neck
        boolean numbers = !tok[0].equals("say") && !tok[0].equals("change_view");
        double[] v = new double[2];
        try {
            for (int i = 1; numbers && i < Math.min(tok.length, 3); i++) {
                v[i - 1] = Double.parseDouble(tok[i]);
                if (!Double.isFinite(v[i - 1]))
                    throw new NumberFormatException(tok[i]);
            }
        } catch (NumberFormatException e) {
            send(p, "(error illegal_command_form)");
            return;
        }
        switch (tok[0]) {
        case "dash": {
            double power = clamp(v[0], MINPOWER, MAXPOWER);
            // a backward dash costs twice its power; without stamina enough the power shrinks
            double cost = power > 0 ? power : -2 * power;
            if (cost > p.stamina) {
                power *= p.stamina / cost;
                cost = p.stamina;
            }
            p.stamina -= cost;
            double accel = power * DASH_POWER_RATE;
            p.accelerate(Math.signum(accel) * Math.min(Math.abs(accel), PLAYER_ACCEL_MAX), p.body, PLAYER_SPEED_MAX);
            p.counts[1]++;
            break;
        }
        case "turn":
            p.body = normalize(p.body + clamp(v[0], MINMOMENT, MAXMOMENT) / (1 + INERTIA_MOMENT * Math.hypot(p.vx, p.vy)));
            p.counts[2]++;
            break;
        case "kick":
            if (Math.hypot(m_ball.x - p.x, m_ball.y - p.y) <= PLAYER_SIZE + BALL_SIZE + KICKABLE_MARGIN
                    && (m_holder == null || m_holder == p)) {
                m_holder = null;
                double accel = Math.min(clamp(v[0], MINPOWER, MAXPOWER) * KICK_POWER_RATE, BALL_ACCEL_MAX);
                m_ball.accelerate(accel, p.body + clamp(v[1], MINMOMENT, MAXMOMENT), BALL_SPEED_MAX);
                m_lastTouchLeft = p.left;
                if (m_playMode.startsWith("kick_off") || m_playMode.startsWith("kick_in") || m_playMode.startsWith("free_kick"))
                    playMode("play_on");
            }
            p.counts[0]++;
            break;
        case "catch":
            if (p.goalie && m_holder != p && Math.hypot(m_ball.x - p.x, m_ball.y - p.y) <= CATCHABLE_AREA_L) {
                m_holder = p;
                m_ball.vx = m_ball.vy = 0;
                m_lastTouchLeft = p.left;
                playMode(p.left ? "goalie_catch_ball_l" : "goalie_catch_ball_r");
            }
            p.counts[5]++;
            break;
        case "move":
            if (m_playMode.equals("before_kick_off") || m_playMode.startsWith("goal_")) {
                // in the team's own frame, the right team's coordinates are mirrored
                int s = p.left ? 1 : -1;
                p.x = s * v[0];
                p.y = s * v[1];
                p.vx = p.vy = 0;
            }
            p.counts[6]++;
            break;
        case "turn_neck":
            p.neck = clamp(p.neck + clamp(v[0], MIN_NECK_MOMENT, MAX_NECK_MOMENT), MIN_NECK_ANGLE, MAX_NECK_ANGLE);
            p.counts[4]++;
            break;
        case "change_view":
            int view = tok.length < 3 ? -1 : List.of(VIEW_WIDTHS).indexOf(tok[1]);
            if (view < 0 || !(tok[2].equals("high") || tok[2].equals("low"))) {
                send(p, "(error illegal_command_form)");
                return;
            }
            p.view = view;
            p.viewQuality = tok[2];
            p.counts[7]++;
            break;
        case "say": {
            String text = cmd.substring(cmd.indexOf("say") + 3, cmd.lastIndexOf(')')).trim();
            for (Player o : m_players)
                send(o, "(hear " + m_time + " " + (o == p ? "self" : fmt(direction(o, p.x, p.y), 0)) + " " + text + ")");
            p.counts[3]++;
            break;
        }
        case "bye":
            m_players.remove(p);
            if (m_holder == p)
                m_holder = null;
            p.socket.close();
            System.out.println("left: " + p.team + " " + p.unum);
            break;
        default:
            send(p, "(error unknown_command)");
        }
    }

    void referee() {
        boolean waiting = m_playMode.equals("before_kick_off") || m_playMode.startsWith("goal_");
        if (m_playMode.startsWith("goalie_catch_ball")) {
            // the goalie who holds the ball puts it back in play with a free kick
            playMode(m_lastTouchLeft ? "free_kick_l" : "free_kick_r");
        } else if (waiting && m_kickOffAt >= 0 && m_time >= m_kickOffAt) {
            m_kickOffAt = -1;
            centreBall();
            playMode(m_kickOffLeft ? "kick_off_l" : "kick_off_r");
        } else if (!waiting && Math.abs(m_ball.x) > PITCH_X && Math.abs(m_ball.y) < GOAL_WIDTH / 2) {
            boolean leftScored = m_ball.x > 0;
            if (leftScored) m_scoreL++; else m_scoreR++;
            centreBall();
            // the side that conceded kicks off
            m_kickOffLeft = !leftScored;
            m_kickOffAt = m_time + KICK_OFF_DELAY;
            playMode(leftScored ? "goal_l" : "goal_r");
        } else if (!waiting && (Math.abs(m_ball.x) > PITCH_X || Math.abs(m_ball.y) > PITCH_Y)) {
            m_holder = null;
            m_ball.x = clamp(m_ball.x, -PITCH_X, PITCH_X);
            m_ball.y = clamp(m_ball.y, -PITCH_Y, PITCH_Y);
            m_ball.vx = m_ball.vy = 0;
            playMode(m_lastTouchLeft ? "kick_in_r" : "kick_in_l");
        }
    }

    void centreBall() {
        m_holder = null;
        m_ball.x = m_ball.y = m_ball.vx = m_ball.vy = 0;
    }

    void playMode(String mode) {
        m_playMode = mode;
        for (Player p : m_players)
            send(p, "(hear " + m_time + " referee " + mode + ")");
    }

    String senseBody(Player p) {
        int[] c = p.counts;
        return "(sense_body " + m_time + " (view_mode " + p.viewQuality + " " + VIEW_WIDTHS[p.view] + ")"
            + " (stamina " + fmt(p.stamina, 1) + " 1)"
            + " (speed " + fmt(Math.hypot(p.vx, p.vy), 2) + " " + fmt(direction(p, p.x + p.vx, p.y + p.vy), 0) + ")"
            + " (head_angle " + fmt(p.neck, 0) + ") (kick " + c[0] + ") (dash " + c[1] + ") (turn " + c[2]
            + ") (say " + c[3] + ") (turn_neck " + c[4] + ") (catch " + c[5] + ") (move " + c[6]
            + ") (change_view " + c[7] + "))";
    }

    /** What lies in the view cone around body + neck, directions relative to the head. */
    String see(Player p) {
        double half = (45 << p.view) / 2.0;
        StringBuilder b = new StringBuilder("(see " + m_time);
        if (Math.abs(direction(p, m_ball.x, m_ball.y)) <= half)
            b.append(" ((b) ").append(moving(p, m_ball)).append(")");
        for (Player o : m_players) {
            if (o != p && Math.abs(direction(p, o.x, o.y)) <= half)
                b.append(" ((p \"").append(o.team).append("\" ").append(o.unum)
                    .append(o.goalie ? " goalie" : "").append(") ").append(moving(p, o)).append(")");
        }
        for (int s = -1; s <= 1; s += 2) {
            if (Math.abs(direction(p, s * PITCH_X, 0)) <= half)
                b.append(" ((g ").append(s < 0 ? "l" : "r").append(") ").append(fixed(p, s * PITCH_X, 0)).append(")");
        }
        for (Map.Entry<String, double[]> f : FLAGS.entrySet()) {
            double[] pos = f.getValue();
            if (Math.abs(direction(p, pos[0], pos[1])) <= half)
                b.append(" ((f ").append(f.getKey()).append(") ").append(fixed(p, pos[0], pos[1])).append(")");
        }
        double head = p.body + p.neck;
        double cos = Math.cos(Math.toRadians(head)), sin = Math.sin(Math.toRadians(head));
        // a line is seen where the line of sight meets it on the field; its direction is the line's
        // angle to the line of sight, taken within -90..90
        String[] names = { "l", "r", "t", "b" };
        for (int i = 0; i < 4; i++) {
            boolean vertical = i < 2;
            double at = i % 2 == 0 ? -(vertical ? PITCH_X : PITCH_Y) : (vertical ? PITCH_X : PITCH_Y);
            double dist = vertical ? (at - p.x) / cos : (at - p.y) / sin;
            double along = vertical ? p.y + dist * sin : p.x + dist * cos;
            if (dist > 0 && Double.isFinite(dist) && Math.abs(along) <= (vertical ? PITCH_Y : PITCH_X)) {
                double dir = normalize((vertical ? 90 : 0) - head);
                if (Math.abs(dir) > 90)
                    dir = normalize(dir + 180);
                b.append(" ((l ").append(names[i]).append(") ").append(fmt(dist, 1)).append(" ").append(fmt(dir, 0)).append(")");
            }
        }
        return b.append(")").toString();
    }

    /** distance and direction of a point, relative to p's head */
    String fixed(Player p, double x, double y) {
        return fmt(Math.hypot(x - p.x, y - p.y), 1) + " " + fmt(direction(p, x, y), 0);
    }

    /** distance, direction and their changes in this cycle for a moving body */
    String moving(Player p, Body o) {
        double rx = o.x - p.x, ry = o.y - p.y, vx = o.vx - p.vx, vy = o.vy - p.vy;
        double dist = Math.hypot(rx, ry);
        double distChg = dist == 0 ? 0 : (rx * vx + ry * vy) / dist;
        double dirChg = dist == 0 ? 0 : Math.toDegrees((rx * vy - ry * vx) / (dist * dist));
        return fixed(p, o.x, o.y) + " " + fmt(distChg, 2) + " " + fmt(dirChg, 1);
    }

    /** direction of (x, y) from p relative to p's head, as the players' atan2 reads it */
    static double direction(Player p, double x, double y) {
        return normalize(Math.toDegrees(Math.atan2(y - p.y, x - p.x)) - p.body - p.neck);
    }

    static double normalize(double angle) {
        angle %= 360;
        return angle > 180 ? angle - 360 : angle <= -180 ? angle + 360 : angle;
    }

    static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    /** a number with the given decimals; with none it is a whole number, as parseInt needs */
    static String fmt(double v, int decimals) {
        return decimals == 0 ? Long.toString(Math.round(v)) : String.format(Locale.ROOT, "%." + decimals + "f", v);
    }

    String status() {
        StringBuilder b = new StringBuilder("cycle " + m_time + " " + m_playMode + " " + m_scoreL + ":" + m_scoreR
            + " ball (" + fmt(m_ball.x, 1) + "," + fmt(m_ball.y, 1) + ")");
        for (Player p : m_players)
            b.append(" | ").append(p.team).append(" ").append(p.unum).append(" (").append(fmt(p.x, 1)).append(",").append(fmt(p.y, 1)).append(")");
        return b.toString();
    }

    void send(Player p, String msg) {
        if (p.client != null)
            send(p.socket, p.client, msg);
    }

    static void send(DatagramSocket socket, SocketAddress to, String msg) {
        byte[] data = msg.getBytes();
        try {
            socket.send(new DatagramPacket(data, data.length, to));
        } catch (IOException e) {
            // the player is gone; bye or its silence ends it
        }
    }
}
